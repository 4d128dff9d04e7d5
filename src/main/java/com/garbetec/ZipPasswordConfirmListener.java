/*
 * Handles the OK button of the zip password dialog. Non-empty text goes to one of two MainView
 * pack methods, chosen by viewState. An empty field reopens the dialog.
 */
package com.garbetec;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garbetec.archive.ViewState;

class ZipPasswordConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * The dialog's input field, read when OK is pressed.
	 */
	private final EditText txtChange;

	final MainView parent;

	ZipPasswordConfirmListener(final MainView parent, final EditText txtChange) {
		this.parent = parent;
		this.txtChange = txtChange;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		// Empty text asks for the password again. Otherwise the encrypted pack state packs with the
		// text, and every other state applies it as a name.
		if (txtChange.getText().length() > 0) {

			final String password = txtChange.getText().toString();

			if (parent.viewState == ViewState.PACK_ENCRY_ZIP_STATE) {
				parent.startZipPack(password);
			} else {
				parent.startEncryptedZip(password);
			}

		} else {
			// Reopens the dialog, so the user can't confirm an empty password.
			parent.showZipPasswordDialog();
		}

	}

}
