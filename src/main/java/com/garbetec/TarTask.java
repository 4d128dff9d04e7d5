/*
 * A new TarArchive replaces MainView's tarArchive and gets the main view as pack listener before
 * anything else. The packing dialog is shown before the size is summed, and packTar is called
 * last, on whichever thread runs this task. The selected file is looked up twice, once for sizing
 * and once for packTar, so the selection must not change in between.
 */
package com.garbetec;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.archive.TarArchive;

import java.io.File;

class TarTask implements Runnable
{
	/**
	 * MainView is reached through this listener's mainView field.
	 */
	final OptionsDialogListener optionsListener;

	TarTask(
			OptionsDialogListener a_optionsListener)
	{
		this.optionsListener = a_optionsListener;
	}

	@Override
	public void run()
	{
		// Builds a tar of the selected file into its extract-to folder, reporting through the same
		// pack listener and progress counters as ZipTask.
		optionsListener.mainView.tarArchive = new TarArchive();
		optionsListener.mainView.tarArchive.addPackListener(optionsListener.mainView);
		String packText = optionsListener.mainView.getResources().getString(R.string.packing);
		optionsListener.mainView.showProgressDialog(packText);
		File rootFile;
		// Reset must come before summing so the total reflects only this file or folder.
		ArchiveProgress.reset();
		rootFile = new File(optionsListener.mainView.unzipView.getSelectedFile().getAbsolutePath());
		if(rootFile.isFile())
		{
			// For example, a 5000-byte file leaves totalSize at 5000 after the reset.
			ArchiveProgress.totalSize =
				ArchiveProgress.totalSize + rootFile.length();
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
		optionsListener.mainView.tarArchive.packTar(optionsListener.mainView.unzipView.getSelectedFile().getAbsolutePath(),
				optionsListener.mainView.unzipView.getExtractToFolder());
	}
}
