/*
 * Worker-thread task that deletes the File at the list position held in menuPos, reading both
 * through the listener's MainView only when run.
 */
package com.garbetec;

import java.io.File;

class DeleteFileTask implements Runnable
{
	final ConfirmDeleteListener dialogListener;

	DeleteFileTask(ConfirmDeleteListener confirmDeleteListener)
	{
		this.dialogListener = confirmDeleteListener;
	}

	@Override
	public void run()
	{
		dialogListener.mainView.deleteFile((File) dialogListener.mainView.
		unzipView.fileList.get(dialogListener.mainView.mainView.menuPos));
	}
}
