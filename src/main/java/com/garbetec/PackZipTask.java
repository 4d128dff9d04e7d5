/*
 * Packs the pack list's files into a ZIP archive. It picks the output path from the pack list's
 * level and current file, and opens a plain or secondary progress dialog by view state. It totals
 * the input sizes into ArchiveProgress, then packs either plainly or with the password. Only
 * PACK_ZIP_STATE and PACK_ENCRY_ZIP_STATE lead to packing; any other state totals sizes and stops.
 */
package com.garbetec;

import android.os.Looper;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.archive.ViewState;

import java.io.File;
import java.util.ArrayList;

class PackZipTask implements Runnable
{
    final MainView view;

    private final String password;

	PackZipTask(MainView mainView, String pwd)
	{
        view = mainView;
		password = pwd;
	}

	public void run()
	{
        // Looper.prepare throws if the thread already has a looper, so each run needs its own
        // thread.
        Looper.prepare();
        String fileToPack = null;
        // For example, with archiveName "docs", level 0 writes docs.zip under the fixed archive
        // folder appended to the pack file's path, and points the unzip view at that folder at
        // level 2. At other levels a directory gets docs.zip inside it, and a plain file gets it
        // in its parent.
        if(view.packList.level == 0)
        {
            //root zip directory
            fileToPack = view.packList.file.getAbsolutePath()+"/sdcard/AndroZip/"+view.archiveName+".zip";
            view.unzipView.file = new File("/./sdcard/AndroZip");
            view.unzipView.level = 2;
            view.handler.post(new ResetTitleTask(this));
        }
        else
        {
            if(view.packList.file.isDirectory())
                fileToPack = view.packList.file.getAbsolutePath()+"/"+view.archiveName+".zip";
            else
                fileToPack = view.packList.file.getParent()+"/"+view.archiveName+".zip";
        }
		final String statusOUT = view.getResources().getString(R.string.compressing);
        if(view.viewState == ViewState.PACK_ZIP_STATE)
        {
            view.showProgressDialog(statusOUT);
        }
        else if(view.viewState == ViewState.PACK_ENCRY_ZIP_STATE)
        {
            view.showSecondaryProgress(statusOUT);
        }
		ArrayList files = view.packList.getFilesToPack();
        ArchiveProgress.reset();
        int size = files.size();
        File f;
        for(int ix = 0; ix < size; ix++)
        {
            // Files add their length; directories add the size from getDirectorySize.
            f = new File((String) files.get(ix));
            if(f.isFile())
            {
                ArchiveProgress.totalSize += f.length();
            }
            else
            {
                ArchiveProgress.totalSize += FileManagerApp.getDirectorySize(f);
            }
        }
        try
        {
            // One hundredth of the total, so bytesDone / percent in the progress handlers runs 0
            // to 100.
            ArchiveProgress.percent = ArchiveProgress.totalSize / 100.0;
        }
        catch (java.lang.ArithmeticException e)
        {
            ArchiveProgress.percent = 1;
        }
        if(view.viewState == ViewState.PACK_ZIP_STATE)
        {
		    view.archiveJob.packFiles(files, fileToPack, true);
        }
        else if(view.viewState == ViewState.PACK_ENCRY_ZIP_STATE)
        {
            view.archiveJob.packEncryptedFiles(files, fileToPack, password);
        }
	}
}
