/*
 * Runs on the handler's thread after a failed delete and shows the failure message as a long
 * toast.
 */
package com.garbetec;

import android.widget.Toast;

class DeleteFailedRunnable implements Runnable {

    final DeleteFileRunnable parent;

    DeleteFailedRunnable(DeleteFileRunnable deletefilerunnable) {
        parent = deletefilerunnable;
    }

    public void run() {
        parent.view.showToastResource(R.string.failureFileDelete, Toast.LENGTH_LONG);
    }
}
