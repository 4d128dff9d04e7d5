/*
 * Starts a tar extraction for the tar menu listener. The view gets a new TarArchive with mainView
 * as untar listener, UNTAR_STATE is pushed, the progress dialog is shown, and untar writes into
 * the extract folder.
 */
package com.garbetec;

import com.garbetec.archive.TarArchive;
import com.garbetec.archive.ViewState;

/**
 * Runs on the worker thread started by TarMenuClickListener. It extracts untar_source into the
 * chosen extract folder.
 */
class UntarHereTask implements Runnable {

	/**
	 * parent.parent is the view whose archive, state and stack fields are set.
	 */
	final TarMenuClickListener parent;

	UntarHereTask(final TarMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {

		parent.parent.tarArchive = new TarArchive();
		parent.parent.tarArchive.addUntarListener(parent.parent.mainView);
		// Pushed before extracting, so the OK button routes to confirmUntar.
		parent.parent.viewState = ViewState.UNTAR_STATE;
		parent.parent.viewStateStack.push(parent.parent.viewState);

		//Set the title

		final String title = parent.parent.getResources().getString(
				R.string.untarring);
		parent.parent.showProgressDialog(title);

		//Perform extraction
		parent.parent.tarArchive.untar(parent.parent.unzipView.untar_source,
				parent.parent.unzipView.getExtractToFolder());
	}

}
