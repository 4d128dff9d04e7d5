/*
 * Key listener that limits the length of an EditText using only its current text length; the key
 * code and event are not read.
 */
package com.garbetec;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class FolderNameLengthKeyListener implements View.OnKeyListener
{
	private final EditText textField;
	final MainView mainView;

	FolderNameLengthKeyListener(
			MainView a_mainView,
			EditText a_textField)
	{
		this.mainView = a_mainView;
		this.textField = a_textField;
	}

	/**
	 * Returning true consumes the key. Once the length exceeds 25, further keys are blocked, but a
	 * key typed at length 25 still lands.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		int length = textField.getText().length();
		if(length > 25)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
