/*
 * Runs on the handler's thread after a successful delete, shows a success toast and drops the
 * deleted entry from the list.
 */
package com.garbetec;

import android.widget.Toast;

class DeleteSuccessRunnable implements Runnable {

    final DeleteFileRunnable parent;

    DeleteSuccessRunnable(DeleteFileRunnable deletefilerunnable) {
        parent = deletefilerunnable;
    }

    public void run() {
        parent.view.showToastResource(R.string.successFileDelete, Toast.LENGTH_LONG);
        // Both removals use mainView.menuPos, so the adapter and fileList must stay index-aligned,
        // and menuPos must still point at the deleted entry.
        parent.view.unzipView.itemAdapter.removeItem(parent.view.mainView.menuPos);
        parent.view.unzipView.fileList.remove(parent.view.mainView.menuPos);
        parent.view.unzipView.itemAdapter.notifyDataSetChanged();
    }
}
