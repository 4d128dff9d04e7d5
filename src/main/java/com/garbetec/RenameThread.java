package com.garbetec;

import java.io.File;

class RenameThread extends Thread {
    final MainView view;

    RenameThread(MainView mainView) {
        this.view = mainView;
    }

    public void run() {
        int i;
        // The destination folder is the selected entry's parent when it is a file, or the selected
        // folder itself.
        File file = this.view.unzipView.file;
        File file2;
        if (file.isFile()) {
            file2 = new File(file.getParent() + "/" + this.view.pendingFile.getName());
        } else {
            file2 = new File(file.getAbsoluteFile() + "/" + this.view.pendingFile.getName());
        }
        if (this.view.pendingFile.renameTo(file2)) {
            // The refresh is posted before the result message, so the list updates first.
            this.view.handler.post(new RefreshAfterRenameRunnable(this));
            // The message depends on what the destination holds after the attempt.
            if (file2.isFile()) {
                i = R.string.rename_success;
            } else {
                i = R.string.rename_success_message_dir;
            }
        } else if (file2.isFile()) {
            i = R.string.rename_failed;
        } else {
            i = R.string.rename_failed_message_dir;
        }
        this.view.handler.post(new RenameResultRunnable(this, i));
    }
}
