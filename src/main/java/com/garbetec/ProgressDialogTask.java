/*
 * Creates the cancelable horizontal progress dialog with range 0 to 100, stores it in the static
 * MainView.mProgressDialog and shows it. It starts a ProgressUpdateHandler that polls every 100
 * ms. It also zeroes ArchiveProgress.fileCount and creates the file manager if the view has none.
 */
package com.garbetec;

import android.app.ProgressDialog;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;

class ProgressDialogTask implements Runnable 
{
    final MainView view;

	private final String title;

	ProgressDialogTask(MainView mainView, String ti)
	{
        view = mainView;
		title = ti;
	}

	public void run()
	{
		//must run on the UI thread: it creates the dialog and its handler.
		view.mProgressHandler = new ProgressUpdateHandler(this);
        MainView.mProgressDialog = new ProgressDialog(view);
        MainView.mProgressDialog.setTitle(title);
        MainView.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        MainView.mProgressDialog.setMax(100);
        MainView.mProgressDialog.setCancelable(true);
        ArchiveProgress.fileCount = 0;
        MainView.mProgressDialog.setProgress(ArchiveProgress.fileCount);
		if(view.fileManager == null)
		{
            view.fileManager = new FileManagerApp(view.getResources());
		}	
		// The first poll is queued only after mProgressDialog is assigned, because the handler
		// reads that static field.
		view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
        MainView.mProgressDialog.show();
	}			
}
