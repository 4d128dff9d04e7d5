/*
 * Shows the rename outcome as a long toast on the handler's thread and then clears the view's
 * operation state, whether or not the rename succeeded.
 */
package com.garbetec;

import android.widget.Toast;

class RenameResultRunnable implements Runnable {
    private final int messageId;
    final RenameThread renameThread;

    RenameResultRunnable(RenameThread renameThread, int messageId) {
        this.renameThread = renameThread;
        this.messageId = messageId;
    }

    public void run() {
        this.renameThread.view.showToastResource(this.messageId, Toast.LENGTH_LONG);
        this.renameThread.view.clearOpState();
    }
}
