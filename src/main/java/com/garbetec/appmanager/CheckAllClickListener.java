/*
 * Toggles every app in the list between checked and unchecked based on the list's checkAll flag.
 * It then sets the button label to the opposite action.
 */
package com.garbetec.appmanager;

import android.view.View;

import com.garbetec.R;

class CheckAllClickListener implements View.OnClickListener {

    final AppManagerMain activity;

    CheckAllClickListener(final AppManagerMain pActivity) {
        activity = pActivity;
    }

    public void onClick(final View aView) {
        if (activity.appsList.checkAll) {
            activity.appsList.uncheckAllApps();
            activity.checkAllButton.setText(R.string.app_check_all);
        } else {
            activity.appsList.checkAllApps();
            activity.checkAllButton.setText(R.string.uncheck_all);
        }
    }
}
