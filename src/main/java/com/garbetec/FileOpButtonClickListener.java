/*
 * Confirms a pending file operation from the OK button, choosing the action by the view's current
 * viewState: a copy, the rename thread from the neutral state, or a multi-file move or copy. Any
 * other state does nothing.
 */
package com.garbetec;

import android.view.View;

import com.garbetec.archive.ViewState;

class FileOpButtonClickListener implements View.OnClickListener {

    final MainView view;

    FileOpButtonClickListener(MainView mainView) {
        view = mainView;
    }

    /**
     * The View parameter shadows the field, so this.view is needed to reach MainView.
     */
    public void onClick(View view) {
        if (this.view.viewState == ViewState.COPY_STATE) {
            this.view.mainView.startCopy();
        } else if (this.view.viewState == ViewState.NEUTRAL_STATE) {
            this.view.mainView.startRenameThread();
        } else if (this.view.viewState == ViewState.MOVE_MULTIPLE) {
            // The multi-file branches hide the cancel and OK buttons first, so they cannot be
            // pressed again while the operation runs.
            this.view.fileOpCancelBtn.setVisibility(View.GONE);
            this.view.okFileOpBtn.setVisibility(View.GONE);
            this.view.startMoveSelected();
        } else if (this.view.viewState == ViewState.COPY_MULTIPLE) {
            this.view.fileOpCancelBtn.setVisibility(View.GONE);
            this.view.okFileOpBtn.setVisibility(View.GONE);
            this.view.startCopySelected();
        }
    }
}
