/*
 * Compresses one selected item into an encrypted zip, using the password fixed at construction.
 * The new ArchiveJob replaces MainView's archiveJob and gets the main view as its listener before
 * any work starts. The shared ArchiveProgress counters are reset and filled before the progress
 * dialog appears, and packEncryptedFiles runs last, on the thread running this task. The main view
 * must implement ArchiveListener, because it is cast to that type.
 */
package com.garbetec;

import com.garbetec.listener.ArchiveListener;
import com.garbetec.archive.ArchiveJob;
import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sizes the selected file or folder, picks a .zip path beside it, then runs compression on a new
 * ArchiveJob.
 */
class EncryptedZipTask implements Runnable {

	private final String password;

	final MainView parent;

	EncryptedZipTask(final MainView parent, final String password) {
		this.parent = parent;
		this.password = password;
	}

	@Override
	public void run() {

		//Get the path to the file and determine where to save the archive
		String source = parent.unzipView.getSelectedFile()
				.getAbsolutePath();
		// Replaces the last extension with .zip, e.g. /sdcard/a.txt becomes /sdcard/a.zip; with no
		// dot after the first character of the name, .zip is appended.
		String destPath = source.lastIndexOf(".") > source.lastIndexOf("/") + 1 ? new String(
				source.substring(0, source.lastIndexOf(".")) + ".zip")
				: source + ".zip";

		//Create new archive job and set the main view to listen to its events
		parent.archiveJob = new ArchiveJob(parent.unzipView,
				parent.handler);
		parent.archiveJob.addListener((ArchiveListener) parent.mainView);

		//Set the title

		String title = parent.getResources().getString(R.string.compressing);

		final File checkIfFile = new File(source);

		//Reset the archive progress
		ArchiveProgress.reset();

		// totalSize is added to, so the reset above must come first.
		if (checkIfFile.isFile()) {
			//If it is a file
			//set total size as file length
			ArchiveProgress.totalSize += checkIfFile.length();

		} else {

			//If it is a folder
			ArchiveProgress.totalSize += FileManagerApp
					.getDirectorySize(checkIfFile);
		}

		//Set the percent size
		try {
			// Bytes per percent, e.g. 2550 bytes gives 25.5 and 50 bytes 0.5.
			ArchiveProgress.percent = ArchiveProgress.totalSize / 100.0;

		} catch (ArithmeticException e) {
			ArchiveProgress.percent = 1.0;
		}

		//Show the title
		parent.showProgressDialog(title);

		//Perform Compression
		parent.archiveJob.packEncryptedFiles(new ArrayList(Arrays.asList(source)), destPath, password);

	}

}
