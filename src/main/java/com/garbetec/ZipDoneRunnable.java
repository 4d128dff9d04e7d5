/*
 * Closes a zip packing job once its result code arrives. It dismisses the progress dialog, resets
 * ArchiveProgress, shows a toast, and adds a notification when view.resumed is false. It then
 * leaves pack mode and calls removeListener on archiveJob with mainView.
 */
package com.garbetec;

import android.widget.Toast;

import com.garbetec.archive.ArchiveProgress;

/**
 * Handles the end of a zip packing job. Result 10 picks the first message pair; any other
 * result also refreshes the list.
 */
class ZipDoneRunnable implements Runnable {
    /**
     * ArchiveJob reports 10 for a good pack and 11 for an error; only 10 counts as success here.
     */
    private final int result;
    final MainView view;

    ZipDoneRunnable(MainView mainView, int result) {
        this.view = mainView;
        this.result = result;
    }

    public void run() {
        if (MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        ArchiveProgress.reset();
        if (this.result == 10) {
            this.view.showToastResource(R.string.zip_ok, Toast.LENGTH_LONG);
        } else {
            this.view.showToastResource(R.string.zip_failed, Toast.LENGTH_LONG);
            // Only the non-10 branch refreshes the list.
            this.view.unzipView.refreshList(0);
        }
        // A notification is raised only while the activity is in the background.
        if (!this.view.resumed) {
            String notice = this.view.getResources().getString(this.result == 10 ? R.string.copy_success : R.string.operation_failed);
            this.view.archiveJob.showNotification(this.view.getResources(), this.view.mainView.getApplicationContext(), notice, this.view.getResources().getString(R.string.androzip));
        }
        // Runs on both outcomes, before the listener is removed.
        this.view.finishPackMode();
        this.view.archiveJob.removeListener(this.view.mainView);
    }
}
