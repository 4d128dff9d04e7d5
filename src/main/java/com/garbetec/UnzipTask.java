/*
 * Extracts a whole archive into the unzip view's current parent folder. It pushes UNZIP_STATE,
 * builds a new ArchiveJob bound to the unzip view and handler, and registers the main view as its
 * listener. An encrypted archive is passed to UnzipFinishTask on the handler instead.
 */
package com.garbetec;

import android.os.Looper;

import com.garbetec.archive.ArchiveJob;
import com.garbetec.archive.ViewState;
import com.garbetec.listener.UnzipListener;

/**
 * run archive operations in separate threads
 */
class UnzipTask implements Runnable
{ 
    final MainView view;

	UnzipTask(MainView mainView)
	{
        view = mainView;
	}

	public void run()
	{
		//prepare a looper for this thread
		Looper.prepare();
        view.viewState = ViewState.UNZIP_STATE;
        view.viewStateStack.push(view.viewState);
        view.archiveJob =	new ArchiveJob( view.unzipView, 	view.handler);
        // The cast throws ClassCastException unless the main view implements UnzipListener.
        view.archiveJob.addListener((UnzipListener) view.mainView);
		if (view.archiveJob.isEncrypted(view.unzipView.getUNZIPSourceFilePath()))
        {
            view.handler.post(new UnzipFinishTask(this));
        }
        else
        {
		    final String statusOUT = view.getResources().getString(R.string.decompressing);
            view.showProgressDialog(statusOUT);
            view.archiveJob.extractAll(view.unzipView.getUNZIPSourceFilePath(), 
                view.unzipView.getCurrentParentPath());    
        }
	}
}
