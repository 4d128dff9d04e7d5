/*
 * Makes the title progress bar visible on the handler's thread, and DeleteFileRunnable posts it
 * before deleting.
 */
package com.garbetec;

import android.view.View;

class ShowTitleProgressRunnable implements Runnable {

    final DeleteFileRunnable parent;

    ShowTitleProgressRunnable(DeleteFileRunnable deletefilerunnable) {
        parent = deletefilerunnable;
    }

    public void run() {
        parent.view.titleProgressBar.setVisibility(View.VISIBLE);
    }
}
