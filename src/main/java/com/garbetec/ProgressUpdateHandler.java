/*
 * Every 100 ms, sets the dialog bar to bytesDone / percent and dismisses the dialog once the
 * previous poll's count passes 100.
 */
package com.garbetec;

import android.os.Handler;
import android.os.Message;

import com.garbetec.archive.ArchiveProgress;

class ProgressUpdateHandler extends Handler 
{
	final ProgressDialogTask owner;

	ProgressUpdateHandler(ProgressDialogTask realOwner)
	{
        owner = realOwner;
	}

	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		if(ArchiveProgress.fileCount > 100)
		{
            MainView.mProgressDialog.dismiss();
		}	
		try
		{
            ArchiveProgress.fileCount = (int) (ArchiveProgress.bytesDone / ArchiveProgress.percent);
		}
		catch (java.lang.ArithmeticException e)
		{
            ArchiveProgress.fileCount = 0;
		}    
        MainView.mProgressDialog.setProgress(ArchiveProgress.fileCount);
        // Re-posts through view.mProgressHandler, so a newer handler stored there takes over the
        // next poll.
        owner.view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
	}
}
