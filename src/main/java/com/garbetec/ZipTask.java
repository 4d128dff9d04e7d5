package com.garbetec;

import com.garbetec.archive.ArchiveJob;
import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.listener.ArchiveListener;

import java.io.File;

class ZipTask implements Runnable
{
	final OptionsDialogListener optionsListener;

	ZipTask(
			OptionsDialogListener a_optionsListener)
	{
		this.optionsListener = a_optionsListener;
	}

	@Override
	public void run()
	{
		String archiveSrc = optionsListener.mainView.unzipView.getSelectedFile().getAbsolutePath();
		String archiveDst;
		// Only a dot after the name's first character starts an extension, so neither the "." of a
		// leading "/./" nor a folder's dot counts. For example, "/./sdcard/a.txt" becomes
		// "/./sdcard/a.zip" and "/./sdcard/v1.0/dir" becomes "/./sdcard/v1.0/dir.zip".
		if(archiveSrc.lastIndexOf(".") > archiveSrc.lastIndexOf("/") + 1)
		{
			archiveDst = new String(archiveSrc.substring(0, archiveSrc.lastIndexOf(".")) + ".zip");
		}
		else
		{
			archiveDst = new String(archiveSrc + ".zip");
		}
		String tempfileName = optionsListener.mainView.unzipView.getSelectedFile().getName();
		optionsListener.mainView.archiveJob = new ArchiveJob(optionsListener.mainView.unzipView,
				optionsListener.mainView.handler);
		optionsListener.mainView.archiveJob.addListener((ArchiveListener) optionsListener.mainView);
		String packText = optionsListener.mainView.getResources().getString(R.string.compressing);
		optionsListener.mainView.showProgressDialog(packText);
		File rootFile = new File(archiveSrc);
		// Reset comes first so the total starts from zero instead of adding to the last run.
		ArchiveProgress.reset();
		if(rootFile.isFile())
		{
			ArchiveProgress.totalSize = ArchiveProgress.totalSize + rootFile.length();
		}
		else
		{
			ArchiveProgress.totalSize = ArchiveProgress.totalSize + FileManagerApp.getDirectorySize(rootFile);
		}
		try
		{
			// percent is the amount of one percent of the total, e.g. a total of 5000 gives 50 and
			// a total of 50 gives 0.5.
			ArchiveProgress.percent = ArchiveProgress.totalSize/100.0;
		}
		catch(ArithmeticException exception)
		{
			ArchiveProgress.percent = 1.0d;
		}
		optionsListener.mainView.archiveJob.packArchive(archiveSrc, tempfileName, archiveDst);
	}
}
