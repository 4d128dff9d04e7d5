/*
 * Extracts unzipView.unrar_source into getExtractToFolder() through the rarExtractor already
 * stored on mainView.
 */
package com.garbetec;

class UnrarToFolderTask implements Runnable
{
	final MainView mainView;

	UnrarToFolderTask(
			MainView a_mainView)
	{
		this.mainView = a_mainView;
	}

	@Override
	public void run()
	{
		// The destination follows the currently selected file, not the source path.
		mainView.rarExtractor.extractRar(mainView.unzipView.unrar_source,
				mainView.unzipView.getExtractToFolder());
	}
}
