/*
 * Starts unpacking unzipView.ungzip_source for the gzip menu listener. It stores a new GzipArchive
 * on the view with mainView as unpack listener, pushes UNGZIP_STATE and shows the progress dialog.
 * It then sizes ArchiveProgress from the source and calls unpackGzip with a null destination. The
 * matching done runnable later reads targetPath, pops the state and drops the archive.
 */
package com.garbetec;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.archive.GzipArchive;
import com.garbetec.archive.ViewState;

import java.io.File;

/**
 * do ungzip files an separate thread
 */
class UngzipHereTask implements Runnable
{
    /**
     * owner.view is the MainView whose archive, state and stack fields this task sets.
     */
    final GzipMenuClickListener owner;

	UngzipHereTask(GzipMenuClickListener menuListener)
	{
        owner = menuListener;
	}

	/**
	 * overriden method of Runnable
	 */
	public void run()
	{
		//unpack gz archive
        owner.view.gzipArchive = new GzipArchive();
        owner.view.gzipArchive.addUnpackListener(owner.view.mainView);
        owner.view.viewState = ViewState.UNGZIP_STATE;
        // The state is pushed here so the finish task can pop it later.
        owner.view.viewStateStack.push(owner.view.viewState);
		//initial call to progress bar
		String statusOUT = owner.view.getResources().getString(R.string.ungzipping);
        owner.view.showProgressDialog(statusOUT);
        // Reset before summing, because the lines below add to totalSize instead of assigning it.
        ArchiveProgress.reset();
        File gzipFile = new File(owner.view.unzipView.ungzip_source);
        if(gzipFile.isFile())
        {
            ArchiveProgress.totalSize += gzipFile.length();
        }
        else
        {
            // A folder source is sized by walking its contents.
            ArchiveProgress.totalSize += FileManagerApp.getDirectorySize(gzipFile);
        }
        try
        {
            // For example, a 10,000 byte file gives 100 bytes per percent.
            ArchiveProgress.percent = ArchiveProgress.totalSize / 100;
        }
        catch (java.lang.ArithmeticException e)
        {
            ArchiveProgress.percent = 1;
        }
		// The null destination differs from UngzipToFolderTask, which passes getExtractToFolder().
		owner.view.gzipArchive.unpackGzip(owner.view.unzipView.ungzip_source, null);
	}			
}
