/*
 * Finishes a gzip operation and must run on the UI thread, because it updates views. It closes the
 * shared progress dialog, resets the progress counters and reports the outcome with a toast, plus
 * a notification when the view is not resumed. On success the new archive goes into unzipView's
 * list and adapter. It then hides the progress bar, detaches and drops gzipArchive, and restores
 * viewState from viewStateStack. gzipArchive must still be set when this runs.
 */
package com.garbetec;

import android.view.View;
import android.widget.Toast;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.archive.ViewState;
import com.garbetec.items.FileItem;

import java.io.File;

class GzipDoneRunnable implements Runnable {
    private final boolean success;
    final MainView view;

    GzipDoneRunnable(MainView mainView, boolean success) {
        this.view = mainView;
        this.success = success;
    }

    public void run() {
        if (MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        // The reset runs on success and failure alike.
        ArchiveProgress.reset();
        if (this.success) {
            this.view.showToastResource(R.string.gzip_ok, Toast.LENGTH_LONG);
        } else {
            this.view.showToastResource(R.string.gzip_failed, Toast.LENGTH_LONG);
        }
        if (!this.view.resumed) {
            // The notification uses different strings from the toast: copy_success or
            // operation_failed, with the androzip string passed as well.
            String notice = this.view.getResources().getString(this.success ? R.string.copy_success : R.string.operation_failed);
            this.view.gzipArchive.showNotification(this.view.getResources(), this.view.mainView.getApplicationContext(), notice, this.view.getResources().getString(R.string.androzip));
        }
        if (this.success) {
            FileManagerApp fileManagerApp = new FileManagerApp(this.view.getResources());
            // Inserts one above the last visible row, e.g. last visible 7 puts the entry at 6, but
            // never above row 1, the folder's own row. The list and the adapter use the same index.
            int lastVisiblePosition = Math.max(1, this.view.unzipView.getLastVisiblePosition() - 1);
            File file = new File(this.view.gzipArchive.targetPath);
            this.view.unzipView.fileList.add(lastVisiblePosition, file);
            this.view.unzipView.itemAdapter.insertItem(lastVisiblePosition, new FileItem(fileManagerApp.getFileBitmap(file, this.view.getResources()), file.getName(), fileManagerApp.formatFileSize(file), false));
            this.view.unzipView.itemAdapter.notifyDataSetChanged();
        }
        // gzipArchive is read above for the notification and the target path, so it is cleared
        // only afterwards.
        this.view.titleProgressBar.setVisibility(View.GONE);
        this.view.gzipArchive.removePackListener(this.view.mainView);
        this.view.gzipArchive = null;
        System.gc();
        // Pop this operation's state and fall back to the previous one, or neutral when the stack
        // is empty.
        this.view.viewState = ViewState.NEUTRAL_STATE;
        // For example, a stack [A, B] pops B and then peeks A. A stack holding only A is emptied,
        // and the state stays NEUTRAL_STATE.
        if (this.view.viewStateStack.size() > 0) {
            this.view.viewStateStack.pop();
        }
        if (this.view.viewStateStack.size() > 0) {
            this.view.viewState = (ViewState) this.view.viewStateStack.peek();
        }
    }
}
