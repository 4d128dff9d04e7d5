/*
 * Starts extracting the whole archive at path into a fixed SD card folder. It pauses briefly and
 * builds a new ArchiveJob bound to unzipView and the view's handler. It then shows a progress
 * dialog before calling extractAll.
 */
package com.garbetec;

import com.garbetec.archive.ArchiveJob;
import com.garbetec.listener.UnzipListener;

class ExtractStartRunnable implements Runnable {
    private final String path;
    final MainView view;

    ExtractStartRunnable(MainView mainView, String path) {
        this.view = mainView;
        this.path = path;
    }

    public void run() {
        this.view.waitBriefly();
        // Replaces any job the view already holds.
        this.view.archiveJob = new ArchiveJob(this.view.unzipView, this.view.handler);
        // The listener is attached before extractAll starts, so completion reaches mainView.
        this.view.archiveJob.addListener((UnzipListener) this.view.mainView);
        String title = this.view.getResources().getString(R.string.unzipoperation);
        this.view.showProgressDialog(title);
        this.view.archiveJob.extractAll(this.path, "/./sdcard/AndroZip");
    }
}
