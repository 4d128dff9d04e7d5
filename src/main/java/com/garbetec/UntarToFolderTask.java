/*
 * Shows the untarring progress dialog and extracts unzipView.untar_source with the tarArchive
 * already on mainView. That archive and its listener must be created before run is called.
 */
package com.garbetec;

class UntarToFolderTask implements Runnable
{
	final MainView mainView;

	UntarToFolderTask(
			MainView a_mainView)
	{
		this.mainView = a_mainView;
	}

	@Override
	public void run()
	{
		String extractText = mainView.getResources().getString(R.string.untarring);
		mainView.showProgressDialog(extractText);
		// Extracts into the folder of the currently selected file, not necessarily the source's
		// folder.
		mainView.tarArchive.untar(mainView.unzipView.untar_source,
				mainView.unzipView.getExtractToFolder());
	}
}
