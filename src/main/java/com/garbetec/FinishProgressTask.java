/*
 * Ends an archive action. It dismisses the shared progress dialog only if that dialog exists and
 * is showing, resets the ArchiveProgress counters, and shows a toast chosen by actionCode. It
 * posts a completion notification only while MainView is not resumed, and finally clears the unzip
 * source.
 */
package com.garbetec;

import android.widget.Toast;

import com.garbetec.archive.ArchiveProgress;

class FinishProgressTask implements Runnable
{
	final MainView mainView;
	private final int actionCode;

	FinishProgressTask(
			MainView a_mainView,
			int actionCode)
	{
		this.mainView = a_mainView;
		this.actionCode = actionCode;
	}

	@Override
	public void run()
	{		
		if((MainView.mProgressDialog!= null) && MainView.mProgressDialog.isShowing())
		{
			MainView.mProgressDialog.dismiss();
		}
		ArchiveProgress.reset();
		// Codes 0, 2, 3, 4 and 5 get toasts, and 3 and 5 share the moved message; any other code
		// shows none.
		if(actionCode == 0)
		{		
			mainView.showToastResource(R.string.unzip_ok,Toast.LENGTH_LONG);
		}
		else if((actionCode == 3) || (actionCode == 5))
		{
			mainView.showToastResource(R.string.all_moved,Toast.LENGTH_LONG);
		}
		else if(actionCode == 4)
		{
			mainView.showToastResource(R.string.all_deleted,Toast.LENGTH_LONG);
		}
		else if(actionCode == 2)
		{
			mainView.showToastResource(R.string.all_copied,Toast.LENGTH_LONG);
		}
		// Code 0 notifies "extracting complete", and every other code notifies "archiving
		// complete". resumed suppresses the notification only.
		if(!mainView.resumed)
		{
			String packText = mainView.getResources().getString(
					actionCode == 0 ? R.string.extracting_complete : R.string.archiving_complete);
			mainView.archiveJob.showNotification(mainView.getResources(),
					mainView.mainView.getApplicationContext(),
					packText,
					mainView.getResources().getString(R.string.app_name_full));
		}
		// Runs for every action code, so the unzip source is cleared even after a move, copy or
		// delete.
		mainView.clearUnzipSource();
	}
}
