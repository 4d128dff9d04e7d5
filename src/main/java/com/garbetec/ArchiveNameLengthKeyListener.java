/*
 * Key listener that caps the length of an EditText by consuming key events once its text is longer
 * than 35 characters.
 */
package com.garbetec;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class ArchiveNameLengthKeyListener implements View.OnKeyListener {

	private final EditText txtChange;

	final MainView parent;

	ArchiveNameLengthKeyListener(final MainView parent, final EditText txtChange) {
		this.parent = parent;
		this.txtChange = txtChange;
	}

	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		// Returning true consumes the key, so past 35 characters every further key event is
		// swallowed.
		return txtChange.getText().length() > 35;
	}

}
