package com.garbetec;

import android.widget.TextView;

import com.garbetec.archive.FileManagerApp;

class ProgressTextUpdater implements Runnable {
    private final FileManagerApp task;
    private final TextView textView;
    final MainView view;

    ProgressTextUpdater(MainView mainView, TextView textView, FileManagerApp fileManagerApp) {
        this.view = mainView;
        this.textView = textView;
        this.task = fileManagerApp;
    }

    public void run() {
        this.textView.setText(" " + this.task.fileCount);
        // Polls every 100 ms while fileCountVisits is positive. At zero or below it simply stops
        // reposting.
        if (this.task.fileCountVisits > 0) {
            this.view.handler.postDelayed(this, 100);
        }
    }
}
