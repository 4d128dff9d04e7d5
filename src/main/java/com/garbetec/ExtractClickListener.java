/*
 * Dialog button handler for the unzip password prompt. With a non-empty password it starts an
 * EncryptedUnzipTask on a new thread. With an empty field it passes dialog id 14 to the nested
 * mainView's fileDialogs and starts nothing.
 */
package com.garbetec;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Unzip button click listener
 * 
 *
 */
class ExtractClickListener implements DialogInterface.OnClickListener {

    private final EditText passwordField;
    final MainView mainView;
    ExtractClickListener(MainView pMainView, final EditText pPasswordField) {
        mainView = pMainView;
        passwordField = pPasswordField;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if(passwordField.getText().length()>0) {
            final EncryptedUnzipTask task = new EncryptedUnzipTask(this, passwordField);
            // The task runs on its own thread, so onClick returns at once and does not wait for
            // the extraction.
            new Thread(task).start();
        } else mainView.mainView.fileDialogs(14);
    }
}
