/*
 * Dialog button handler that asks the MainView it was built with to clear its unzip source when
 * pressed.
 */
package com.garbetec;

import android.content.DialogInterface;

class BackClickListener implements DialogInterface.OnClickListener {
    
    final MainView mainView;
    
    BackClickListener(final MainView pMainView) {
        mainView = pMainView;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        mainView.clearUnzipSource();
    }
}
