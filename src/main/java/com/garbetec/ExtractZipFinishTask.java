/*
 * Posted by ExtractZipTask when the source archive is encrypted. It marks an unzip as pending,
 * hides the title progress bar and opens the file dialog with code 14.
 */
package com.garbetec;

import android.view.View;

class ExtractZipFinishTask implements Runnable 
{
	final ExtractZipTask owner;

	ExtractZipFinishTask(ExtractZipTask realOwner)
	{
        owner = realOwner;
	}

	public void run() 
	{
        owner.view.unzipPending = true; 
        owner.view.titleProgressBar.setVisibility(View.GONE);
        owner.view.mainView.fileDialogs(14);
	}
}
