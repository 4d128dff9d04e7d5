/*
 * Cancel handler that decides from MainView's viewState alone whether to reset; the clicked view
 * is ignored. Only the COPY_STATE branch touches okFileOpBtn, putting its label back before
 * clearOpState runs.
 */
package com.garbetec;

import android.view.View;

import com.garbetec.archive.ViewState;

class FileOpCancelClickListener implements View.OnClickListener {

    final MainView view;

    FileOpCancelClickListener(MainView mainView) {
        view = mainView;
    }

    /**
     * Every handled state ends in a reset, and COPY_STATE also restores the button text. Other
     * states do nothing.
     */
    public void onClick(View view) {
        // The parameter named view shadows the field, so the field is reached through this.view.
        if (this.view.viewState == ViewState.COPY_STATE) {
            this.view.okFileOpBtn.setText(R.string.ok);
            this.view.clearOpState();
        } else if (this.view.viewState == ViewState.NEUTRAL_STATE) {
            this.view.clearOpState();
        } else if (this.view.viewState == ViewState.MOVE_MULTIPLE) {
            this.view.clearOpState();
        } else if (this.view.viewState == ViewState.COPY_MULTIPLE) {
            this.view.clearOpState();
        }
    }
}
