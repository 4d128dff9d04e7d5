package com.garbetec;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.listener.UnzipDoneListener;

/**
 * Handles the end of an unzip job. Request code 10 picks the first message pair; any other code
 * also refreshes the list.
 */
class OperationDoneRunnable implements Runnable {
    private final int requestCode;
    final MainView view;

    OperationDoneRunnable(MainView mainView, int i) {
        this.view = mainView;
        this.requestCode = i;
    }

    public void run() {
        if (MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        ArchiveProgress.reset();
        if (this.requestCode == 10) {
            MainView.showMessage(this.view, 2131165199, 1);
        } else {
            MainView.showMessage(this.view, 2131165200, 1);
            this.view.unzipView.refreshList(0);
        }
        // A notification is raised only while the activity is in the background.
        if (!this.view.inForeground) {
            String string = this.view.getResources().getString(this.requestCode == 10 ? R.string.copy_success : 2131165211);
            this.view.unzipJob.showNotification(this.view.getResources(), this.view.mainView.getApplicationContext(), string, this.view.getResources().getString(R.string.androzip));
        }
        this.view.onUnzipFinished();
        // mainView must implement UnzipDoneListener, or this cast throws.
        this.view.unzipJob.removeUnzipListener((UnzipDoneListener) this.view.mainView);
    }
}
