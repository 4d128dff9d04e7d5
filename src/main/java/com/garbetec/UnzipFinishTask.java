/*
 * Posted by UnzipTask for an encrypted archive. It marks an unzip as pending, hides the title
 * progress bar and opens the file dialog with code 14.
 */
package com.garbetec;

import android.view.View;

class UnzipFinishTask implements Runnable 
{
	final UnzipTask owner;

	UnzipFinishTask(UnzipTask realOwner)
	{
        owner = realOwner;
	}

	public void run()
	{
        owner.view.unzipPending = true;
        owner.view.titleProgressBar.setVisibility(View.GONE);
        owner.view.mainView.fileDialogs(14);
	}
}
