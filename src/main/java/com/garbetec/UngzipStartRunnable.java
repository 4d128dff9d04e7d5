/*
 * Unpacks the gzip file at path into a fixed sdcard folder. After waitBriefly it stores a new
 * GzipArchive on the view with mainView as listener, shows the progress dialog and sizes
 * ArchiveProgress from the source. It then calls unpackGzip in this run call and posts
 * refreshList(0) to the UI thread.
 */
package com.garbetec;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.archive.GzipArchive;

import java.io.File;

class UngzipStartRunnable implements Runnable {
    /**
     * The source chosen by the caller, used here in place of unzipView.ungzip_source.
     */
    private final String path;
    final MainView view;

    UngzipStartRunnable(MainView mainView, String path) {
        this.view = mainView;
        this.path = path;
    }

    public void run() {
        this.view.waitBriefly();
        // Replaces any archive already stored on the view, so the done runnable acts on this one.
        this.view.gzipArchive = new GzipArchive();
        this.view.gzipArchive.addUnpackListener(this.view.mainView);
        String title = this.view.getResources().getString(R.string.ungzipOperaion);
        this.view.showProgressDialog(title);
        // Progress totals are reset, then filled from the source size before unpacking.
        ArchiveProgress.reset();
        File file = new File(this.path);
        if (file.isFile()) {
            // A plain file adds its length; anything else is sized as a directory.
            ArchiveProgress.totalSize += file.length();
        } else {
            ArchiveProgress.totalSize += FileManagerApp.getDirectorySize(file);
        }
        try {
            // percent is one hundredth of the total, e.g. 2,500 bytes gives 25.
            ArchiveProgress.percent = ArchiveProgress.totalSize / 100.0;
        } catch (ArithmeticException e) {
            ArchiveProgress.percent = 1.0d;
        }
        this.view.gzipArchive.unpackGzip(this.path, "/./sdcard/AndroZip");
        // The list is refreshed on the UI thread as soon as unpackGzip returns.
        this.view.runOnUiThread(() -> this.view.unzipView.refreshList(0));
    }
}
