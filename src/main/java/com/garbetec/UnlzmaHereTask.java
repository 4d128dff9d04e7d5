/*
 * Extracts unzipView.unlzma_source with a new SevenZipExtractor that reports to mainView, calling
 * extractAll with no destination folder.
 */
package com.garbetec;

import com.garbetec.archive.SevenZipExtractor;

class UnlzmaHereTask implements Runnable {

	/**
	 * parent.parent is the view whose sevenZipExtractor field is set.
	 */
	final LzmaMenuClickListener parent;

	UnlzmaHereTask(final LzmaMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// Runs on the menu's worker thread. Progress reaches mainView through the listener added
		// before extractAll.
		parent.parent.sevenZipExtractor = new SevenZipExtractor();
		parent.parent.sevenZipExtractor.addListener(parent.parent.mainView);
		//Extract the archive
		parent.parent.sevenZipExtractor
				.extractAll(parent.parent.unzipView.unlzma_source);
	}

}
