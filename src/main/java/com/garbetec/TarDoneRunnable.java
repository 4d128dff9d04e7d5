/*
 * Completes a tar operation and must run on the UI thread, because it updates views. It closes the
 * shared progress dialog, resets ArchiveProgress and reports the result by toast, plus a
 * notification when MainView is not resumed. On success the new archive file is added to
 * unzipView's fileList and adapter at the same index. Afterwards tarArchive is detached from the
 * main view and cleared, and viewState returns to the entry below this operation on
 * viewStateStack.
 */
package com.garbetec;

import android.view.View;
import android.widget.Toast;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.archive.ViewState;
import com.garbetec.items.FileItem;

import java.io.File;

class TarDoneRunnable implements Runnable {
    private final boolean success;
    final MainView view;

    TarDoneRunnable(MainView mainView, boolean success) {
        this.view = mainView;
        this.success = success;
    }

    public void run() {
        if (MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        ArchiveProgress.reset();
        if (this.success) {
            this.view.showToastResource(R.string.tar_ok, Toast.LENGTH_LONG);
        } else {
            this.view.showToastResource(R.string.tar_failed, Toast.LENGTH_LONG);
        }
        // Declared up front and assigned only inside the branches that use them.
        String notice;
        FileManagerApp fileManagerApp;
        int lastVisiblePosition;
        if (!this.view.resumed) {
            // The notification uses the notify_tar strings, not the toast strings.
            notice = this.view.getResources().getString(this.success ? R.string.notify_tar_ok : R.string.notify_tar_failed);
            this.view.tarArchive.showNotification(this.view.getResources(), this.view.mainView.getApplicationContext(), notice, this.view.getResources().getString(R.string.androzip));
        }
        if (this.success) {
            fileManagerApp = new FileManagerApp(this.view.getResources());
            // Inserts one above the last visible row, e.g. last visible 7 gives 6, but never above
            // row 1, the folder's own row. fileList and the adapter share that index.
            lastVisiblePosition = Math.max(1, this.view.unzipView.getLastVisiblePosition() - 1);
            // targetPath is read before tarArchive is cleared below.
            File file = new File(this.view.tarArchive.targetPath);
            this.view.unzipView.fileList.add(lastVisiblePosition, file);
            this.view.unzipView.itemAdapter.insertItem(lastVisiblePosition, new FileItem(fileManagerApp.getFileBitmap(file, this.view.getResources()), file.getName(), fileManagerApp.formatFileSize(file), false));
            this.view.unzipView.itemAdapter.notifyDataSetChanged();
        }
        this.view.titleProgressBar.setVisibility(View.GONE);
        // The listener is removed before the reference is cleared.
        this.view.tarArchive.removePackListener(this.view.mainView);
        this.view.tarArchive = null;
        System.gc();
        // Pop this operation's state and restore the previous one, or stay neutral.
        this.view.viewState = ViewState.NEUTRAL_STATE;
        // For example, a stack [A, B] loses B and the state becomes A. A stack of one empties, and
        // NEUTRAL_STATE stays.
        if (this.view.viewStateStack.size() > 0) {
            this.view.viewStateStack.pop();
        }
        if (this.view.viewStateStack.size() > 0) {
            this.view.viewState = (ViewState) this.view.viewStateStack.peek();
        }
    }
}
