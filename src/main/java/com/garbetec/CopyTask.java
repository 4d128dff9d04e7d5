/*
 * Runs with a fresh looper and creates a new FileManagerApp for the view. It registers the main
 * view as the manager's listener and resets the shared progress counters. The destination folder
 * comes from unzipView. When the pending file already sits there, it only hides progress;
 * otherwise it sizes the pending file into ArchiveProgress, shows the copy dialog and calls
 * copyEntries. pendingFile must be set on the view before this runs.
 */
package com.garbetec;

import android.os.Looper;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;

import java.io.File;

/**
 * Copies the selected file or folder into the folder shown by unzipView.
 */
class CopyTask implements Runnable
{
    final MainView view;

	CopyTask(MainView mainView)
	{
        view = mainView;
	}

	public void run()
	{
        // Looper.prepare throws if this thread already has a looper, so run this on a fresh
        // thread, never the UI thread.
        Looper.prepare();
        view.fileManager = new FileManagerApp(view.getResources());
        File destination = view.unzipView.file;
        view.fileManager.addListener(view.mainView);
        ArchiveProgress.reset();
        // A file destination is replaced by the folder that holds it.
        if (destination.isFile())
        {
            destination = new File(destination.getParent());
        }
        // Paths are compared ignoring case. Copying into the item's own folder is skipped, and
        // only the progress bar is hidden.
        boolean isSameLocation = view.pendingFile.getParentFile().getAbsolutePath().equalsIgnoreCase(destination.getAbsolutePath());
        if (isSameLocation)
        {
            // The listener added above is removed again, because no copy runs in this branch.
            view.fileManager.removeListener(view.mainView);
            view.handler.post(new CopyHideTask(this));
        }
        else
        {
            if (view.pendingFile.isDirectory())
            {
                ArchiveProgress.totalSize = FileManagerApp.getDirectorySize(view.pendingFile);
            }
            else
            {
                ArchiveProgress.totalSize = (int) view.pendingFile.length();
            }
            final String statusOUT = view.getResources().getString(R.string.copying);
            view.showProgressDialog(statusOUT);
            //copy selected file to the current folder
            view.fileManager.copyEntries(view.pendingFile, destination, true);
        }
	}

}
