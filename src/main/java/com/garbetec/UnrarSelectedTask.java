/*
 * Extracts only the entries from packList.getFilesToExtract() out of unzipView.unrar_source, using
 * the rarExtractor already on the view.
 */
package com.garbetec;

class UnrarSelectedTask implements Runnable
{
    final MainView view;

	UnrarSelectedTask(MainView mainView)
	{
        view = mainView;
	}

	/**
	 * overriden method of Runnable
	 */
	public void run()
	{
		// Extracts the listed rar entries into the chosen folder, running on the caller's thread.
		view.rarExtractor.extractSelected(view.unzipView.unrar_source,
            view.unzipView.getExtractToFolder(),
            view.packList.getFilesToExtract());
	}
}
