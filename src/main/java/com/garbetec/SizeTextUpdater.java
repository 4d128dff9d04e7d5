/*
 * Shows task.sizeMb in a label and re-posts itself on sizeHandler every 100 ms while
 * task.visitCount is positive.
 */
package com.garbetec;

import android.widget.TextView;

import com.garbetec.archive.FileManagerApp;

class SizeTextUpdater implements Runnable {
    private final FileManagerApp task;
    private final TextView textView;
    final MainView view;

    SizeTextUpdater(MainView mainView, TextView textView, FileManagerApp fileManagerApp) {
        this.view = mainView;
        this.textView = textView;
        this.task = fileManagerApp;
    }

    public void run() {
        this.textView.setText(" " + this.task.sizeMb + " MB");
        // Once visitCount is zero or below, it stops re-posting and removes any pending copies of
        // itself, so the loop ends after one last update.
        if (this.task.visitCount > 0) {
            this.view.sizeHandler.postDelayed(this, 100);
        } else {
            this.view.sizeHandler.removeCallbacks(this);
        }
    }
}
