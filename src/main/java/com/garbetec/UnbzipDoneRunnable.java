/*
 * Finishes a bzip2 job. It shows a toast with the outcome, and a notification as well when
 * view.resumed is false. On success it inserts the output file into the list. In every case it
 * then refreshes the list, restores the selection and hides the title progress bar. Everything
 * that reads view.bzip2Archive runs before that reference is set to null. Last, it pops the job's
 * entry from viewStateStack and makes the state underneath current, or NEUTRAL_STATE if the stack
 * is empty.
 */
package com.garbetec;

import android.view.View;
import android.widget.Toast;

import com.garbetec.archive.FileManagerApp;
import com.garbetec.archive.ViewState;
import com.garbetec.items.FileItem;

import java.io.File;

class UnbzipDoneRunnable implements Runnable {
    /**
     * Chooses the toast, the notification text and whether a row is inserted.
     */
    private final boolean success;
    final MainView view;

    UnbzipDoneRunnable(MainView mainView, boolean success) {
        this.view = mainView;
        this.success = success;
    }

    public void run() {
        if (this.success) {
            this.view.showToastResource(R.string.bunzip_ok, Toast.LENGTH_LONG);
        } else {
            this.view.showToastResource(R.string.bunzip_failed, Toast.LENGTH_LONG);
        }
        String notice;
        FileManagerApp fileManagerApp;
        int lastVisiblePosition;
        if (!this.view.resumed) {
            // The notification text comes from the pack_success and pack_failed strings, while the
            // toast uses the bunzip strings.
            notice = this.view.getResources().getString(this.success ? R.string.pack_success : R.string.pack_failed);
            this.view.bzip2Archive.showNotification(this.view.getResources(), this.view.mainView.getApplicationContext(), notice, this.view.getResources().getString(R.string.androzip));
        }
        // On success, the file at bzip2Archive.outputPath is inserted into the list.
        if (this.success) {
            // Built only to supply the icon and the size text for the new row.
            fileManagerApp = new FileManagerApp(this.view.getResources());
            // Positions below 2 clamp to 1, so index 0 is never used. For example, 1 stays 1 and 4
            // stays 4.
            if (this.view.unzipView.getLastVisiblePosition() >= 2) {
                lastVisiblePosition = this.view.unzipView.getLastVisiblePosition();
            } else {
                lastVisiblePosition = 1;
            }
            File file = new File(this.view.bzip2Archive.outputPath);
            // fileList and the adapter share the index so rows stay aligned.
            this.view.unzipView.fileList.add(lastVisiblePosition, file);
            this.view.unzipView.itemAdapter.insertItem(lastVisiblePosition, new FileItem(fileManagerApp.getFileBitmap(file, this.view.getResources()), file.getName(), fileManagerApp.formatFileSize(file), false));
            this.view.unzipView.itemAdapter.notifyDataSetChanged();
        }
        // The full refresh runs after the insert, on success and failure alike.
        this.view.unzipView.refreshList(0);
        // Runs after refreshList(0), so the selection is set on the refreshed rows.
        this.view.unzipView.setSelection(this.view.unzipView.position);
        this.view.titleProgressBar.setVisibility(View.GONE);
        // Remove the listener before clearing bzip2Archive, which is read above.
        this.view.bzip2Archive.removeListener(this.view.mainView);
        this.view.bzip2Archive = null;
        System.gc();
        // Restore the previous stacked state, or stay neutral.
        this.view.viewState = ViewState.NEUTRAL_STATE;
        if (this.view.viewStateStack.size() > 0) {
            // The size check keeps pop from running on an empty stack.
            this.view.viewStateStack.pop();
        }
        if (this.view.viewStateStack.size() > 0) {
            // peek leaves the earlier state on the stack, so that state can later be popped by its
            // own finish.
            this.view.viewState = (ViewState) this.view.viewStateStack.peek();
        }
    }
}
