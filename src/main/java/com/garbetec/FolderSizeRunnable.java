/*
 * Wraps one FileManagerApp.computeFolderSize call for a fixed folder so it can be given to a
 * Thread. The MainView reference is kept alongside the task and file.
 */
package com.garbetec;

import com.garbetec.archive.FileManagerApp;

import java.io.File;

class FolderSizeRunnable implements Runnable {
    private final File file;
    private final FileManagerApp task;
    final MainView view;

    FolderSizeRunnable(MainView mainView, FileManagerApp fileManagerApp, File file) {
        this.view = mainView;
        this.task = fileManagerApp;
        this.file = file;
    }

    /**
     * Runs the size computation on the calling thread; progress is kept in the task's fields.
     */
    public void run() {
        this.task.computeFolderSize(this.file, true);
    }
}
