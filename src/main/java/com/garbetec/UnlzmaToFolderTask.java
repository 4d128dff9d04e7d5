/*
 * Extracts unzipView.unlzma_source into getExtractToFolder() with the sevenZipExtractor already
 * stored on mainView, which must be set before run is called.
 */
package com.garbetec;

class UnlzmaToFolderTask implements Runnable
{
	final MainView mainView;

	UnlzmaToFolderTask(
			MainView a_mainView)
	{
		this.mainView = a_mainView;
	}

	@Override
	public void run()
	{
		// The destination follows the currently selected file, not the source path.
		mainView.sevenZipExtractor.extractTo(mainView.unzipView.unlzma_source,
				mainView.unzipView.getExtractToFolder());
	}
}
