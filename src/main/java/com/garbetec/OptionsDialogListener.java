/*
 * Acts on the index chosen in the file options dialog: 0 zips the selected file on a worker
 * thread, 1 switches to PACK_ZIP_STATE and asks for a zip password, 2 starts a gzip, 3 starts a
 * tar, 4 opens the file and 5 shows its properties.
 */
package com.garbetec;

import android.content.DialogInterface;
import android.view.View;

import com.garbetec.archive.ViewState;

class OptionsDialogListener implements DialogInterface.OnClickListener
{
	final MainView mainView;

	OptionsDialogListener(
			MainView a_mainView)
	{
		this.mainView = a_mainView;
	}

	@Override
	public void onClick(
			DialogInterface dialog,
			int which)
	{
		// No choice does anything unless the current file lies under /./sdcard at level 1 or
		// deeper.
		if(mainView.unzipView.isSDCardFolder())
		{
			if(which == 0)
			{			
				mainView.titleProgressBar.setVisibility(View.VISIBLE);
				ZipTask packTask = new ZipTask(this);
				Thread workerThread = new Thread(packTask);
				workerThread.start();
			}
			else if(which == 1)
			{
				mainView.viewState = ViewState.PACK_ZIP_STATE;
				mainView.showZipPasswordDialog();
			}
			else if(which == 2)
			{
				mainView.startGzipTask();
			}
			else if(which == 3)
			{
				TarTask tarTask = new TarTask(this);
				Thread workerThread = new Thread(tarTask);
				// The tar thread is created every time but started only in NEUTRAL_STATE; in any
				// other state this choice has no effect.
				if(mainView.viewState == ViewState.NEUTRAL_STATE)
				{
					mainView.titleProgressBar.setVisibility(View.VISIBLE);
					workerThread.start();
				}
			}
			else if(which == 4)
			{
				String tempFile = mainView.unzipView.getSelectedFile().getAbsolutePath();
				tempFile.substring(tempFile.lastIndexOf("."));
				mainView.openFile(mainView.unzipView.getSelectedFile());
			}
			else if(which == 5)
			{
				mainView.showFileProperties(mainView.unzipView.position);
			}
		}
	}
}
