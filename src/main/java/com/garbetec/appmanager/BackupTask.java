/*
 * Worker for a multi-app backup. It marks the activity busy, creates a fresh FileManagerApp,
 * registers the activity as its listener and copies the checked apps into the backup folder.
 */
package com.garbetec.appmanager;

import android.os.Handler;
import android.os.Looper;

import com.garbetec.archive.FileManagerApp;

class BackupTask implements Runnable {

    final AppManagerMain activity;

    BackupTask(final AppManagerMain pActivity) {
        activity = pActivity;
    }

    @Override
    public void run() {
        // Prepares a Looper on this worker thread so that new Handler() below can be constructed
        // here; without it the Handler constructor throws.
        Looper.prepare();

        activity.busy = true;
        activity.packageProcessor = new FileManagerApp(activity.getResources());
        activity.packageProcessor.addListener(activity.context);
        activity.packageProcessor.copyAppsToSdcard(activity.appsList.getAppsToBackup(),
                                                   activity.appsList,
                                                   activity.context.backupFolder,
                                                   new Handler());
    }
}
