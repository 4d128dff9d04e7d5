package com.garbetec;

import com.garbetec.archive.ArchiveJob;
import com.garbetec.listener.UnzipListener;

class ExtractStartRunnable implements Runnable {
    private final String path;
    final MainView view;

    ExtractStartRunnable(MainView mainView, String str) {
        this.view = mainView;
        this.path = str;
    }

    public void run() {
        this.view.prepareOperation();
        this.view.unzipJob = new ArchiveJob(this.view.unzipView, this.view.handler);
        // The listener is attached before unzip starts, so completion reaches mainView.
        this.view.unzipJob.addUnzipListener((UnzipListener) this.view.mainView);
        String string = this.view.getResources().getString(R.string.unzipoperation);
        MainView.showProgressDialog(this.view, string);
        // Output always goes to the fixed folder under /sdcard.
        this.view.unzipJob.unzip(this.path, "/./sdcard/AndroZip");
    }
}
