/*
 * Unpacks unzipView.ungzip_source into the folder from getExtractToFolder(). The progress dialog
 * and the ArchiveProgress totals are set up first. It reuses mainView.gzipArchive, so that archive
 * and its unpack listener must exist before run is called.
 */
package com.garbetec;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;

import java.io.File;

class UngzipToFolderTask implements Runnable
{
	final MainView mainView;

	UngzipToFolderTask(
			MainView a_mainView)
	{
		this.mainView = a_mainView;
	}

	@Override
	public void run()
	{
		// Shown before sizing, so the dialog is already up while a folder source is being
		// measured.
		String extractText = mainView.getResources().getString(R.string.ungzipping);
		mainView.showProgressDialog(extractText);
		// Progress counters restart here. The total is the size of the source file, or of the
		// folder's contents.
		ArchiveProgress.reset();
		File rootFile = new File(mainView.unzipView.ungzip_source);
		if(rootFile.isFile())
		{
			ArchiveProgress.totalSize = ArchiveProgress.totalSize +
			rootFile.length();
		}
		else
		{
			ArchiveProgress.totalSize = ArchiveProgress.totalSize +
			FileManagerApp.getDirectorySize(rootFile);
		}
		try
		{
			// One percent of the total, e.g. 5000 gives 50.
			ArchiveProgress.percent = ArchiveProgress.totalSize/100.0;
		}
		catch(ArithmeticException exception)
		{
			ArchiveProgress.percent = 1.0d;
		}	
		mainView.gzipArchive.unpackGzip(mainView.unzipView.ungzip_source,
				mainView.unzipView.getExtractToFolder());
	}
}
