/*
 * Finishes a rar extraction. It dismisses the static progress dialog if one exists, resets
 * ArchiveProgress and shows the outcome as a toast, plus a notification while view.resumed is
 * false. Only on success does it refresh the list and restore the selection. In every case it
 * hides the title progress bar, releases rarExtractor and returns viewState to the entry below
 * this job's one on the stack.
 */
package com.garbetec;

import android.view.View;
import android.widget.Toast;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.ViewState;

class UnrarDoneRunnable implements Runnable {
    private final boolean success;
    final MainView view;

    UnrarDoneRunnable(MainView mainView, boolean success) {
        this.view = mainView;
        this.success = success;
    }

    public void run() {
        // Unlike the other done runnables, this one also handles a dialog that was never created.
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        // Clears the shared counters, so the next job starts from zero totals.
        ArchiveProgress.reset();
        if (this.success) {
            this.view.showToastResource(R.string.unzipOperationSucessMessage, Toast.LENGTH_LONG);
        } else {
            this.view.showToastResource(R.string.unzipOperationFailureMessage, Toast.LENGTH_LONG);
        }
        // The notification uses rarExtractor, so it must run before the reference is cleared
        // below.
        if (!this.view.resumed) {
            String notice = this.view.getResources().getString(this.success ? R.string.unzip_success : R.string.unzip_failed);
            this.view.rarExtractor.showNotification(this.view.getResources(), this.view.mainView.getApplicationContext(), notice, this.view.getResources().getString(R.string.androzip));
        }
        // Only a successful run refreshes the list and restores the scroll position.
        if (this.success) {
            this.view.unzipView.refreshList(0);
            this.view.unzipView.setSelection(this.view.unzipView.position);
        }
        this.view.titleProgressBar.setVisibility(View.GONE);
        // Detach the listener before dropping the reference so mainView gets no further callbacks.
        this.view.rarExtractor.removeListener(this.view.mainView);
        this.view.rarExtractor = null;
        System.gc();
        // NEUTRAL_STATE is the fallback if the stack is empty after the pop.
        this.view.viewState = ViewState.NEUTRAL_STATE;
        // Pop this operation's state. If an older one remains it becomes current; otherwise the
        // view stays neutral.
        if (this.view.viewStateStack.size() > 0) {
            this.view.viewStateStack.pop();
        }
        if (this.view.viewStateStack.size() > 0) {
            this.view.viewState = (ViewState) this.view.viewStateStack.peek();
        }
    }
}
