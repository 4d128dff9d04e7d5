package com.garbetec;

import android.content.DialogInterface;

/**
 * Click handler with an empty body; any dismissal comes from the dialog itself.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {

    final MainView view;

    NoOpClickListener(MainView mainView) {
        view = mainView;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
