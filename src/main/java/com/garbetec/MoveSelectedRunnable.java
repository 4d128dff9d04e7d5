/*
 * Runnable that hands MainView's pack list, unzipView and handler to fileManager.moveEntries.
 * fileManager must be set before it runs.
 */
package com.garbetec;

class MoveSelectedRunnable implements Runnable {
    final MainView view;

    MoveSelectedRunnable(MainView mainView) {
        this.view = mainView;
    }

    public void run() {
        // Moves whatever the pack list holds when this runs, using the view's handler.
        this.view.fileManager.moveEntries(this.view.packList.getFilesToPack(), this.view.unzipView, this.view.handler);
    }
}
