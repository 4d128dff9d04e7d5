package com.garbetec;

class UnlzmaTask implements Runnable
{
	final MainView mainView;

	UnlzmaTask(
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
