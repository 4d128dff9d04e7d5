package com.garbetec;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class PasswordLengthKeyListener implements View.OnKeyListener {

	private final EditText txtChange;

	final MainView parent;

	PasswordLengthKeyListener(final MainView parent, final EditText txtChange) {
		this.parent = parent;
		this.txtChange = txtChange;
	}

	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		// Returning true consumes the key, so past 40 characters every further key that types a
		// character is swallowed; delete, back and the other control keys still work.
		return txtChange.getText().length() > 40 && !Character.isISOControl(event.getUnicodeChar());
	}

}
