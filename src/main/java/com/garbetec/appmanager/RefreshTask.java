/*
 * Worker started from onRestart. It rebuilds the number format and reloads the app list into
 * AppStore.appList with the activity's current sort settings. It then posts a RefreshRunnable to
 * redraw the list and dismisses the progress dialog.
 */
package com.garbetec.appmanager;

import com.garbetec.appmanager.packlist.AppStore;

import java.text.NumberFormat;

class RefreshTask implements Runnable {
    final AppManagerMain activity;

    RefreshTask(final AppManagerMain pActivity) {
        activity = pActivity;
    }

    public void run() {
        activity.numberFormat = NumberFormat.getInstance();
        activity.numberFormat.setMaximumFractionDigits(1);
        activity.numberFormat.setMinimumFractionDigits(0);

        final AppInfoLoader appLoader = new AppInfoLoader();

        AppStore.appList = appLoader.loadApps(true,
                                              activity.context,
                                              activity.ascending,
                                              activity.sortField,
                                              activity.numberFormat);

        // The redraw is posted first; dismiss is called from this worker thread right after.
        activity.handler.post(new RefreshRunnable(this));
        activity.dialog.dismiss();
    }
}
