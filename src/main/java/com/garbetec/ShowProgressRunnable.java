/*
 * Runnable that makes the title progress bar visible on the MainView it reaches through the task's
 * listener.
 */
package com.garbetec;

import android.view.View;

class ShowProgressRunnable implements Runnable {

    final EncryptedUnzipTask task;

    ShowProgressRunnable(EncryptedUnzipTask pTask) {
        task = pTask;
    }

    @Override
    public void run() {
        task.listener.mainView.titleProgressBar.setVisibility(View.VISIBLE);
    }
}
