/*
 * Caps typed input in an EditText by consuming key events once its text is longer than 256
 * characters. The check runs before a key lands, so a key typed at exactly 256 still goes through,
 * giving 257.
 */
package com.garbetec;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class FileNameLengthKeyListener implements View.OnKeyListener {

    private final EditText inputField;
    final MainView mainView;
    
    FileNameLengthKeyListener(final MainView pMainView, final EditText pInputField) {
        mainView = pMainView;
        inputField = pInputField;
    }
    
    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Once the text is longer than 256 characters, returning true consumes every key event, so
        // the field takes no more input.
        if(inputField.getText().length()>256) return true;
        else return false;
    }
}
