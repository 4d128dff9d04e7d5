/*
 * Deletes one file or directory off the UI thread and posts UI steps through the view's handler.
 * It shows the title progress bar, then posts a success or failure runnable, then hides the bar,
 * and the posts run in that order.
 */
package com.garbetec;

import java.io.File;

class DeleteFileRunnable implements Runnable {
    final MainView view;
    private final File file;

    DeleteFileRunnable(MainView mainView, File file) {
        this.view = mainView;
        this.file = file;
    }

    public void run() {
        boolean deleted;
        this.view.handler.post(new ShowTitleProgressRunnable(this));

        // Plain files use File.delete, and anything else goes through deleteRecursive.
        if (this.file.isFile()) {
            deleted = this.file.delete();
        } else {
            deleted = this.view.deleteRecursive(this.file);
        }
        if (deleted) {
            this.view.handler.post(new DeleteSuccessRunnable(this));
        } else {
            this.view.handler.post(new DeleteFailedRunnable(this));
        }
        this.view.handler.post(new HideTitleProgressRunnable(this));
    }
}
