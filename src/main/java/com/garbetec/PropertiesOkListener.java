/*
 * Holds a MainView reference given at construction; the click method ignores its dialog and button
 * arguments.
 */
package com.garbetec;

import android.content.DialogInterface;

/**
 * Click handler with an empty body; any dismissal comes from the dialog itself.
 */
class PropertiesOkListener implements DialogInterface.OnClickListener {

    final MainView view;

    PropertiesOkListener(MainView mainView) {
        view = mainView;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
