/*
 * Starts a rar extraction for the rar menu listener. A new RarExtractor is stored on the view with
 * mainView as listener. The unrarring progress dialog is shown, and extractRar then runs inside
 * this run call.
 */
package com.garbetec;

import com.garbetec.archive.RarExtractor;

class UnrarHereTask implements Runnable {

	final RarMenuClickListener parent;

	UnrarHereTask(final RarMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {

		parent.parent.rarExtractor = new RarExtractor();
		// Added before extractRar, so the result callbacks reach mainView.
		parent.parent.rarExtractor.addListener(parent.parent.mainView);

		//Set the title
		final String title = parent.parent.getResources().getString(
				R.string.unrarring);
		parent.parent.showProgressDialog(title);
		// Extracts unrar_source into the list's current parent path. UNRAR_STATE was already
		// pushed by the menu listener.
		parent.parent.rarExtractor.extractRar(
				parent.parent.unzipView.unrar_source,
				parent.parent.unzipView.getCurrentParentPath());
	}

}
