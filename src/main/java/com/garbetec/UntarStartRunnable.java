/*
 * Extracts the tar file at path into a fixed sdcard folder. After waitBriefly it stores a new
 * TarArchive on the view with mainView as listener and shows the progress dialog. It then runs
 * untar and posts a list refresh to the UI thread.
 */
package com.garbetec;

import com.garbetec.archive.TarArchive;

class UntarStartRunnable implements Runnable {
    /**
     * The source chosen by the caller, used in place of unzipView.untar_source.
     */
    private final String path;
    final MainView view;

    UntarStartRunnable(MainView mainView, String path) {
        this.view = mainView;
        this.path = path;
    }

    public void run() {
        this.view.waitBriefly();
        this.view.tarArchive = new TarArchive();
        // The listener is registered before untar begins.
        this.view.tarArchive.addUntarListener(this.view.mainView);
        String title = this.view.getResources().getString(R.string.app_unTar_message);
        this.view.showProgressDialog(title);
        this.view.tarArchive.untar(this.path, "/./sdcard/AndroZip");
        // refreshList runs on the UI thread as soon as untar returns.
        this.view.runOnUiThread(() -> this.view.unzipView.refreshList(0));
    }
}
