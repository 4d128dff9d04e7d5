/*
 * Sends a choice from an app row's menu to the AppManagerMain action for the selected app. An
 * index other than 0, 1 or 2 does nothing.
 */
package com.garbetec.appmanager;

import android.content.DialogInterface;

/**
 * Menu of one app row; the app is the one at AppsListView.position. Items follow
 * R.array.backup_uninstall_list_entries: 0 backs it up, 1 uninstalls it, 2 launches it.
 */
class BackupUninstallMenuListener implements DialogInterface.OnClickListener {
    /**
     * The activity that holds the selected-app actions.
     */
    final AppManagerMain activity;

    BackupUninstallMenuListener(final AppManagerMain pActivity) {
        activity = pActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.backupSelected();
        } else if (which == 1) {
            activity.uninstallSelected();
        } else if (which == 2) {
            activity.launchSelected();
        }
    }
}
