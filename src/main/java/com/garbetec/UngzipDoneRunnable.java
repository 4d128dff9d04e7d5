/*
 * Finishes an ungzip job. It closes the static progress dialog, resets ArchiveProgress and shows
 * the outcome as a toast, plus a notification while view.resumed is false. On success the file at
 * gzipArchive.targetPath is inserted into the list at the same index in fileList and in the
 * adapter. Then the title progress bar is hidden, mainView is detached and gzipArchive is dropped.
 * Last, viewState falls back to the entry below this job's one on viewStateStack, or to
 * NEUTRAL_STATE.
 */
package com.garbetec;

import android.view.View;
import android.widget.Toast;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.archive.ViewState;
import com.garbetec.items.FileItem;

import java.io.File;

class UngzipDoneRunnable implements Runnable {
    private final boolean success;
    final MainView view;

    UngzipDoneRunnable(MainView mainView, boolean success) {
        this.view = mainView;
        this.success = success;
    }

    public void run() {
        // mProgressDialog is static and has no null check here, so the start task must have
        // created it.
        if (MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        // Clears the shared progress counters that the start task filled in.
        ArchiveProgress.reset();
        if (this.success) {
            this.view.showToastResource(R.string.ungzip_ok, Toast.LENGTH_LONG);
        } else {
            this.view.showToastResource(R.string.ungzip_failed, Toast.LENGTH_LONG);
        }
        if (!this.view.resumed) {
            // The notification text follows the same success flag as the toast.
            String notice = this.view.getResources().getString(this.success ? R.string.notify_ungzip_ok : R.string.notify_ungzip_failed);
            this.view.gzipArchive.showNotification(this.view.getResources(), this.view.mainView.getApplicationContext(), notice, this.view.getResources().getString(R.string.androzip));
        }
        if (this.success) {
            // Used only for the icon and the size text of the inserted row.
            FileManagerApp fileManagerApp = new FileManagerApp(this.view.getResources());
            int lastVisiblePosition;
            // Last visible positions below 2 clamp to 1, so the new row never lands at index 0.
            // For example, 0 gives 1 and 5 stays 5.
            if (this.view.unzipView.getLastVisiblePosition() >= 2) {
                lastVisiblePosition = this.view.unzipView.getLastVisiblePosition();
            } else {
                lastVisiblePosition = 1;
            }
            // targetPath is read here, before gzipArchive is set to null further down.
            File file = new File(this.view.gzipArchive.targetPath);
            // fileList and the adapter receive the same index so they stay aligned.
            this.view.unzipView.fileList.add(lastVisiblePosition, file);
            this.view.unzipView.itemAdapter.insertItem(lastVisiblePosition, new FileItem(fileManagerApp.getFileBitmap(file, this.view.getResources()), file.getName(), fileManagerApp.formatFileSize(file), false));
            this.view.unzipView.itemAdapter.notifyDataSetChanged();
        }
        // Hidden whatever the outcome.
        this.view.titleProgressBar.setVisibility(View.GONE);
        // Remove the listener before dropping the reference.
        this.view.gzipArchive.removeUnpackListener(this.view.mainView);
        this.view.gzipArchive = null;
        System.gc();
        // Pop this operation's state; the previous state, if any, becomes current.
        this.view.viewState = ViewState.NEUTRAL_STATE;
        // Removes the top entry, which is this job's state.
        if (this.view.viewStateStack.size() > 0) {
            this.view.viewStateStack.pop();
        }
        // If an older state remains it becomes current; otherwise NEUTRAL_STATE, set just above,
        // stays.
        if (this.view.viewStateStack.size() > 0) {
            this.view.viewState = (ViewState) this.view.viewStateStack.peek();
        }
    }
}
