/*
 * Creates and shows a horizontal progress dialog with range 0 to 100 in the static
 * MainView.mProgressDialog, driven by a SecondaryProgressUpdateHandler polling every 100 ms. It
 * zeroes ArchiveProgress.fileCount and creates the file manager if missing.
 */
package com.garbetec;

import android.app.ProgressDialog;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;

class SecondaryProgressDialogTask implements Runnable 
{
    final MainView view;

	private final String title;

	SecondaryProgressDialogTask(MainView mainView, String ti)
	{
        view = mainView;
		title = ti;
	}

	public void run()
	{
		//must run on the UI thread: it creates the dialog and its handler.
		view.mProgressHandler = new SecondaryProgressUpdateHandler(this);
        MainView.mProgressDialog = new ProgressDialog(view);
        MainView.mProgressDialog.setTitle(title);
        MainView.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        MainView.mProgressDialog.setMax(100);
        // Unlike the primary dialog, this one cannot be canceled with the back key.
        MainView.mProgressDialog.setCancelable(false);
        ArchiveProgress.fileCount = 0;
        MainView.mProgressDialog.setProgress(ArchiveProgress.fileCount);
		if(view.fileManager == null)
		{
            view.fileManager = new FileManagerApp(view.getResources());
		}	
		view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
        MainView.mProgressDialog.show();
	}			
}
