/*
 * Confirms a delete. In DELETE_MULTIPLE mode MainView deletes the checked items itself; in any
 * other mode DeleteFileTask deletes the single menu-selected file on a new worker thread.
 */
package com.garbetec;

import android.content.DialogInterface;

import com.garbetec.archive.ViewState;

class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
	ConfirmDeleteListener(MainView a_mainView) 
	{
		mainView = a_mainView;
	}

	final MainView mainView;

	@Override
	public void onClick(
			DialogInterface dialog,
			int which)
	{
		if(mainView.viewState == ViewState.DELETE_MULTIPLE)
		{
			mainView.deleteMultiple();
		}
		else
		{
			DeleteFileTask deleteTask = new DeleteFileTask(this);
			Thread workerThread = new Thread(deleteTask);
			workerThread.start();
		}
	}
}
