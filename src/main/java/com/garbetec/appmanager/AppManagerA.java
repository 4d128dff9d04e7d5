/*
 * Splash activity that reads the sort and thumbnail settings, shows a non-cancelable progress
 * dialog and starts AppListLoader on a worker thread. The loader fills AppStore.appList, dismisses
 * the dialog and switches to AppManagerMain. The fields ascending, sortField, numberFormat,
 * activity and dialog are package-visible so the loader can read and write them.
 */
package com.garbetec.appmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.garbetec.R;

import java.text.NumberFormat;

public class AppManagerA extends Activity implements AppsLoadedCallback {
    /**
     * Static, so other classes can read the value without an instance of this activity.
     */
    public static boolean app_show_thumb = false;
    public ProgressDialog dialog;
    boolean ascending;
    String sortField;
    NumberFormat numberFormat;
    Activity activity;

    private void showProgress() {
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.loading);
        dialog.setMessage(getResources().getString(R.string.wait_while_loading));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void loadSettings(final SharedPreferences prefs) {
        ascending = prefs.getBoolean("app_ascending_order", true);
        sortField = prefs.getString("app_sort_files_setting", "name");
        app_show_thumb = prefs.getBoolean("app_show_thumb", true);
    }

    public void appsLoaded(boolean success) {
        dialog.dismiss();
    }

    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        
        // With readAgain false, the XML defaults are applied only if they were never applied
        // before. This means the settings read next have values on first launch.
        PreferenceManager.setDefaultValues(AppManagerA.this, 
                                           R.xml.file_manager_preferences, 
                                           false);

        loadSettings(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        setContentView(R.layout.splash);
        activity = this;
        // dialog must exist before the loader thread starts, because the loader calls
        // dialog.dismiss() when it is done.
        showProgress();

        // start the loader in background
        new Thread(new AppListLoader(this)).start();
    }
}
