/*
 * Background job behind AppManagerA's splash screen. It sets up the shared number format and loads
 * the app list into the static AppStore.appList using the activity's sort settings. It then
 * dismisses the progress dialog, starts AppManagerMain and finishes the splash activity.
 */
package com.garbetec.appmanager;

import android.content.Intent;

import com.garbetec.appmanager.packlist.AppStore;

import java.text.NumberFormat;

class AppListLoader implements Runnable {
    final AppManagerA activity;

    AppListLoader(final AppManagerA pActivity) {
        activity = pActivity;
    }

    public void run() {
        activity.numberFormat = NumberFormat.getInstance();
        // With at most one and at least zero fraction digits, 3.0 formats as "3" and 2.46 as
        // "2.5".
        activity.numberFormat.setMaximumFractionDigits(1);
        activity.numberFormat.setMinimumFractionDigits(0);

        final AppInfoLoader appLoader = new AppInfoLoader();
        AppStore.appList = appLoader.loadApps(true,
                                              activity.activity,
                                              activity.ascending,
                                              activity.sortField,
                                              activity.numberFormat);

        activity.dialog.dismiss();
        final Intent intent = new Intent();
        intent.setClass(activity, AppManagerMain.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
