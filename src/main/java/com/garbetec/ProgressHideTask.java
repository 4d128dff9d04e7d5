package com.garbetec;

import android.view.View;

/**
 * runnable to hide progress bar on event finish.
 */
class ProgressHideTask implements Runnable 
{
	final CopySelectedRunnable owner;

	ProgressHideTask(CopySelectedRunnable realOwner) 
	{
		owner = realOwner;
	}

	/**
	 * Touches views, so post it to the UI thread rather than running it directly.
	 */
	public void run()
	{
		owner.view.titleProgressBar.setVisibility(View.GONE);
        owner.view.clearOpState();
	}
}
