/*
 * Drives the dialog in two phases, polling every 100 ms. The secondary bar follows bytesDone /
 * percent until the count reaches 100. It is then pinned at 100 and the title switches to the
 * optimizing string. Once the count next reads 0, the primary bar follows the count.
 */
package com.garbetec;

import android.os.Handler;
import android.os.Message;

import com.garbetec.archive.ArchiveProgress;

class SecondaryProgressUpdateHandler extends Handler 
{
	final SecondaryProgressDialogTask owner;

    /**
     * completed marks the end of the first phase; progressReset turns true once the count drops to
     * 0 after that.
     */
    boolean completed;
    boolean progressReset;

	SecondaryProgressUpdateHandler(SecondaryProgressDialogTask realOwner)
	{
        owner = realOwner;
	}

	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		// Uses the count from the previous poll, so the phase switch lags one tick.
		if (ArchiveProgress.fileCount >= 100 && !completed)
		{
            MainView.mProgressDialog.setSecondaryProgress(100);
            completed = true;
            MainView.mProgressDialog.setTitle(owner.view.mainView.getResources().getString(R.string.optimizing));
		}	
		try
		{
            ArchiveProgress.fileCount = (int) (ArchiveProgress.bytesDone / ArchiveProgress.percent);
		}
		catch (java.lang.ArithmeticException e)
		{
            ArchiveProgress.fileCount = 0;
		}    
        if (!completed)
        {
            MainView.mProgressDialog.setSecondaryProgress(ArchiveProgress.fileCount);
		}	
        else if (completed && progressReset)
        {
            MainView.mProgressDialog.setProgress(ArchiveProgress.fileCount);
        }
		else if (completed && !progressReset)
		{
			if (ArchiveProgress.fileCount == 0)
			{
				progressReset = true;
			}	
		}		
        owner.view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
	}
}
