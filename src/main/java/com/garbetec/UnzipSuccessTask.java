/*
 * Runs on the UI thread after CheckSourceTask finds an encrypted archive: it marks an unzip as
 * pending, hides the title progress bar and opens file dialog 14.
 */
package com.garbetec;

import android.view.View;

class UnzipSuccessTask implements Runnable
{
	final CheckSourceTask checkTask;

	UnzipSuccessTask(CheckSourceTask checkSourceTask)
	{
		checkTask = checkSourceTask;
	}

	@Override
	public void run()
	{
		checkTask.mainView.unzipPending = true;
		checkTask.mainView.titleProgressBar.setVisibility(View.GONE);
		checkTask.mainView.mainView.fileDialogs(14);
	}
}
