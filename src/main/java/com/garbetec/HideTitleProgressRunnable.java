/*
 * Hides the title progress bar on the handler's thread, and DeleteFileRunnable posts it after the
 * delete result.
 */
package com.garbetec;

import android.view.View;

class HideTitleProgressRunnable implements Runnable {

    final DeleteFileRunnable parent;

    HideTitleProgressRunnable(DeleteFileRunnable deletefilerunnable) {
        parent = deletefilerunnable;
    }

    public void run() {
        parent.view.titleProgressBar.setVisibility(View.GONE);
    }
}
