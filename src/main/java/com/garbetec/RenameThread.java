/*
 * Moves view.pendingFile into the folder selected in unzipView, off the UI thread and keeping its
 * name. On success it posts a list refresh, and in every case it posts a result toast.
 */
package com.garbetec;

import java.io.File;

class RenameThread extends Thread {
    final MainView view;

    RenameThread(MainView mainView) {
        this.view = mainView;
    }

    public void run() {
        int messageId;
        File file = this.view.unzipView.file;
        File target;
        // A selected file means its parent folder is used, e.g. pendingFile /a/x.txt with
        // selection /b/c.txt gives /b/x.txt, while a selected folder is used as is.
        if (file.isFile()) {
            target = new File(file.getParent() + "/" + this.view.pendingFile.getName());
        } else {
            target = new File(file.getAbsoluteFile() + "/" + this.view.pendingFile.getName());
        }
        if (this.view.pendingFile.renameTo(target)) {
            this.view.handler.post(new RefreshAfterRenameRunnable(this));
            if (target.isFile()) {
                messageId = R.string.rename_success;
            } else {
                messageId = R.string.rename_success_message_dir;
            }
        } else if (target.isFile()) {
            messageId = R.string.rename_failed;
        } else {
            messageId = R.string.rename_failed_message_dir;
        }
        this.view.handler.post(new RenameResultRunnable(this, messageId));
    }
}
