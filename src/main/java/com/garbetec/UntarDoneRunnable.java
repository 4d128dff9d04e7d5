/*
 * Finishes a tar extraction. It closes the progress dialog, resets ArchiveProgress and reports the
 * outcome as a toast, plus a notification while view.resumed is false. It then refreshes the list,
 * restores the selection, detaches mainView from tarArchive and restores the previous view state
 * from the stack.
 */
package com.garbetec;

import android.view.View;
import android.widget.Toast;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.ViewState;

class UntarDoneRunnable implements Runnable {
    private final boolean success;
    final MainView view;

    UntarDoneRunnable(MainView mainView, boolean success) {
        this.view = mainView;
        this.success = success;
    }

    public void run() {
        // mProgressDialog has no null check here, so it must already exist.
        if (MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        ArchiveProgress.reset();
        if (this.success) {
            this.view.showToastResource(R.string.untar_ok, Toast.LENGTH_LONG);
        } else {
            this.view.showToastResource(R.string.untar_failed, Toast.LENGTH_LONG);
        }
        if (!this.view.resumed) {
            // The text follows the same success flag as the toast.
            String notice = this.view.getResources().getString(this.success ? R.string.notify_untar_ok : R.string.notify_untar_failed);
            this.view.tarArchive.showNotification(this.view.getResources(), this.view.mainView.getApplicationContext(), notice, this.view.getResources().getString(R.string.androzip));
        }
        // The list is refreshed whether or not the operation succeeded.
        this.view.unzipView.refreshList(0);
        this.view.unzipView.setSelection(this.view.unzipView.position);
        this.view.titleProgressBar.setVisibility(View.GONE);
        // Detached after the notification, which also reads tarArchive.
        this.view.tarArchive.removeUntarListener(this.view.mainView);
        System.gc();
        // Return to the previous stacked state, or neutral if none remains.
        this.view.viewState = ViewState.NEUTRAL_STATE;
        if (this.view.viewStateStack.size() > 0) {
            this.view.viewStateStack.pop();
        }
        if (this.view.viewStateStack.size() > 0) {
            this.view.viewState = (ViewState) this.view.viewStateStack.peek();
        }
    }
}
