/*
 * Backs up the one selected app on a worker thread. It marks the activity busy and makes a
 * FileManagerApp that reports to activity.context. It then copies a one-element list to
 * backupFolder, passing a Handler tied to this thread's Looper.
 */
package com.garbetec.appmanager;

import android.os.Handler;
import android.os.Looper;

import com.garbetec.appmanager.packlist.AppStore;
import com.garbetec.appmanager.packlist.AppsListView;
import com.garbetec.archive.FileManagerApp;

import java.util.ArrayList;

/**
 * Passes only the app at AppsListView.position to copyAppsToSdcard, using the backup folder.
 */
class SingleBackupTask implements Runnable {
    final AppManagerMain activity;
    
    SingleBackupTask(final AppManagerMain pActivity) {
        activity = pActivity;
    }
    
    @Override
    public void run() {
        // Needed so the new Handler() below can be created on this worker thread.
        Looper.prepare();

        // Set before copying starts; this task never clears it.
        activity.busy = true;
        // A new processor for each backup, stored on the activity so later code reaches the same
        // instance.
        activity.packageProcessor = new FileManagerApp(activity.getResources());
        activity.packageProcessor.addListener(activity.context);
        // Capacity 1, since exactly one app is copied.
        ArrayList<AppInfo> singleAppList = new ArrayList<AppInfo>(1);
        // AppsListView.position must already have been set by backupUninstallMenu. It is a row,
        // and rows skip the first stored app when level is not 0.
        singleAppList.add((AppInfo) AppStore.appList.get(activity.appsList.storeIndex(AppsListView.position)));
        activity.packageProcessor.copyAppsToSdcard(singleAppList,
                                                   activity.appsList,
                                                   activity.context.backupFolder,
                                                   new Handler());
    }
}
