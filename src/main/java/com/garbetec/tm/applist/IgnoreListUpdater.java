/*
 * Copies the ignored apps into the IgnoreList adapter, then dismisses the progress dialog and
 * notifies the adapter; the dialog is dismissed even when the list is null.
 */
package com.garbetec.tm.applist;

import com.garbetec.tm.applist.model.AppEntry;

class IgnoreListUpdater implements Runnable {
    final IgnoreList activity;

    IgnoreListUpdater(IgnoreList ignoreList) {
        activity = ignoreList;
    }

    public void run() {
        if (activity.ignoredApps != null) {

            activity.adapter.notifyDataSetChanged();
            for (int i = 0; i < activity.ignoredApps.size(); i++) {
                activity.adapter.add((AppEntry) activity.ignoredApps.get(i));
            }
        }
        activity.progressDialog.dismiss();
        activity.adapter.notifyDataSetChanged();
    }
}
