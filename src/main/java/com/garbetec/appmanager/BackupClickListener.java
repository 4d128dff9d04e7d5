/*
 * Button click handler that starts a backup of the checked apps through the activity's
 * startBackup.
 */
package com.garbetec.appmanager;

import android.view.View;

class BackupClickListener implements View.OnClickListener {
    final AppManagerMain activity;

    BackupClickListener(final AppManagerMain pActivity) {
        activity = pActivity;
    }

    public void onClick(final View aView) {
        activity.startBackup();
    }
}
