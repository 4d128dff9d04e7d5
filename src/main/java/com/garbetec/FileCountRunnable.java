/*
 * Wraps one FileManagerApp.computeFileCount call for a fixed file so it can be run as a Runnable.
 * The MainView reference is kept alongside the task and file.
 */
package com.garbetec;

import com.garbetec.archive.FileManagerApp;

import java.io.File;

class FileCountRunnable implements Runnable {
    private final File file;
    private final FileManagerApp task;
    final MainView view;

    FileCountRunnable(MainView mainView, FileManagerApp fileManagerApp, File file) {
        this.view = mainView;
        this.task = fileManagerApp;
        this.file = file;
    }

    /**
     * Runs the count on the calling thread; results are read from the task's fields.
     */
    public void run() {
        this.task.computeFileCount(this.file, true);
    }
}
