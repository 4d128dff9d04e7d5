/*
 * Decompresses unzipView.unbzip_source into getExtractToFolder() with the bzip2Archive already
 * stored on mainView, which must be set before run is called.
 */
package com.garbetec;

class UnbzipToFolderTask implements Runnable
{
	final MainView mainView;

	UnbzipToFolderTask(
			MainView a_mainView)
	{
		this.mainView = a_mainView;
	}

	@Override
	public void run()
	{
		// The destination follows the currently selected file, not the source path.
		mainView.bzip2Archive.decompressBzip2(mainView.unzipView.unbzip_source,
				mainView.unzipView.getExtractToFolder());
	}
}
