/*
 * Extracts the rar file at path into a fixed sdcard folder after waitBriefly. A new RarExtractor
 * that reports to mainView is used, and the progress dialog is shown first.
 */
package com.garbetec;

import com.garbetec.archive.RarExtractor;

class UnrarStartRunnable implements Runnable {
    /**
     * The source chosen by the caller, used in place of unzipView.unrar_source.
     */
    private final String path;
    final MainView view;

    UnrarStartRunnable(MainView mainView, String path) {
        this.view = mainView;
        this.path = path;
    }

    public void run() {
        this.view.waitBriefly();
        // Overwrites any earlier extractor, so the done runnable acts on this one.
        this.view.rarExtractor = new RarExtractor();
        // The listener is attached before extractRar starts, so its callbacks reach mainView.
        this.view.rarExtractor.addListener(this.view.mainView);
        String title = this.view.getResources().getString(R.string.app_unrar_message);
        this.view.showProgressDialog(title);
        // Output goes to the same fixed folder as the other extractors.
        this.view.rarExtractor.extractRar(this.path, "/./sdcard/AndroZip");
    }
}
