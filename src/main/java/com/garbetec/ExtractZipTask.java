/*
 * Extracts the pack list's chosen entries from a ZIP archive and sizes the progress display first.
 * An encrypted archive posts ExtractZipFinishTask to the handler instead. Otherwise it shows a
 * progress dialog, resets the shared ArchiveProgress counters, sums the entry sizes and passes the
 * extraction to the view's archive job.
 */
package com.garbetec;

import com.garbetec.archive.ArchiveProgress;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ExtractZipTask implements Runnable
{
    final MainView view;

    private final String title;

	ExtractZipTask(MainView mainView, String ti)
	{
        view = mainView;
		title = ti;
	}

	/**
	 * overriden method of Runnable
	 */
	public void run()
	{
		// The encryption check comes first, so an encrypted archive never opens the progress
		// dialog or touches the counters.
		if (view.archiveJob.isEncrypted(view.unzipView.getUNZIPSourceFilePath()))
        {
            view.handler.post(new ExtractZipFinishTask(this));
        }
        else
        {
		    view.mainView.showProgressDialog(title);
            ArchiveProgress.reset();
            ArrayList filesToExtract = view.packList.getFilesToExtract();
            int size = filesToExtract.size();
            File f = new File(view.unzipView.getUNZIPSourceFilePath());
            ZipFile zipFile = null;
            try
            {
                zipFile = new ZipFile(f, ZipFile.OPEN_READ);
            }
            catch(IOException ioe)
            {
            }
            // the archive may fail to open; then the total size stays unknown
            if (zipFile != null)
            {
                ZipEntry ze;
                for(int ix = 0 ; ix < size; ix++)
                {
                    ze = zipFile.getEntry((String) filesToExtract.get(ix));
                    // Names not found in the archive add nothing to the total.
                    if (ze != null)
                        ArchiveProgress.totalSize += ze.getSize();
                }
                try
                {
                    zipFile.close();
                }
                catch(IOException ioe)
                {
                }
            }
            try
            {
                // percent is one hundredth of the total, so the handlers' bytesDone / percent runs
                // 0 to 100. For example, 5000 bytes gives 50.0, and 2500 bytes done shows 50.
                ArchiveProgress.percent = ArchiveProgress.totalSize / 100.0;
            }
            catch (java.lang.ArithmeticException e)
            {
                ArchiveProgress.percent = 1;
            }
            // The entries are written under the unzip view's extract folder.
            view.archiveJob.extractEntries(view.unzipView.getUNZIPSourceFilePath(),
                view.unzipView.getExtractToFolder(),
                view.packList.getFilesToExtract());
        }
	}
}
