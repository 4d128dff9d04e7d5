/*
 * Enters the RAR viewing state and pushes it on the stack. It then lists the archive at the
 * browser's unrar_source with a fresh RarExtractor and shows the entries, all on the worker thread
 * that runs it.
 */
package com.garbetec;

import com.garbetec.archive.RarExtractor;
import com.garbetec.archive.ViewState;

class ViewRarTask implements Runnable {

	final RarMenuClickListener parent;

	ViewRarTask(final RarMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {

		parent.parent.viewState = ViewState.VIEW_RAR_ARCHIVE_STATE;
		parent.parent.viewStateStack.push(parent.parent.viewState);
		parent.parent.rarExtractor = new RarExtractor();

		//Show the archive entries
		parent.parent.showRarEntries(parent.parent.rarExtractor
				.listEntries(parent.parent.unzipView.unrar_source));

	}

}
