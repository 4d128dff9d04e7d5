/*
 * Confirm handler for a name dialog. It reads the text from an EditText and stores it on MainView
 * as archiveName. It then either opens the password dialog or calls startZipPack, depending on
 * viewState. Empty text reopens a dialog instead.
 */
package com.garbetec;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garbetec.archive.ViewState;

class ArchiveNameConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Read at click time rather than at construction, so whatever was typed before pressing the
	 * button is what gets stored.
	 */
	private final EditText txtChange;

	final MainView parent;

	ArchiveNameConfirmListener(final MainView parent, final EditText txtChange) {
		this.parent = parent;
		this.txtChange = txtChange;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		// A non-empty name is stored. The encrypted state then shows the password dialog, and
		// other states call startZipPack with an empty string.
		if (txtChange.getText().length() > 0) {
			parent.archiveName = txtChange.getText().toString();

			if (parent.viewState == ViewState.PACK_ENCRY_ZIP_STATE) {
				parent.showZipPasswordDialog();
			} else {
				parent.startZipPack("");
			}

		} else {
			// Empty text reopens dialog 1.
			parent.mainView.fileDialogs(1);
		}
	}

}
