/*
 * Posted after a successful rename to reload the unzipView list on the handler's thread.
 */
package com.garbetec;

class RefreshAfterRenameRunnable implements Runnable {
    final RenameThread renameThread;

    RefreshAfterRenameRunnable(RenameThread renameThread) {
        this.renameThread = renameThread;
    }

    public void run() {
        this.renameThread.view.unzipView.refreshList(0);
    }
}
