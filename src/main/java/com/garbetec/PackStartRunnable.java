package com.garbetec;

class PackStartRunnable implements Runnable {
    final MainView view;

    PackStartRunnable(MainView mainView) {
        this.view = mainView;
    }

    public void run() {
        // Packs whatever the pack list holds when this runs, using the view's handler.
        this.view.fileManager.moveEntries(this.view.packList.getFilesToPack(), this.view.unzipView, this.view.handler);
    }
}
