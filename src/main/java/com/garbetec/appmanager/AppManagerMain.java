/*
 * Main screen of the app manager. It shows AppStore.appList in an AppsListView and lets the user
 * back up the checked apps, back up, uninstall or launch a single app, and open settings. Backups
 * run on worker threads through a FileManagerApp that reports to fileManagerResult, which posts a
 * ResultRunnable to the handler to restore the buttons and clear busy. On restart the list is
 * reloaded by RefreshTask behind a progress dialog; on resume the current list is sorted again
 * with the latest settings and redrawn. Single-app actions read the row kept in the static
 * AppsListView.position.
 */
package com.garbetec.appmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garbetec.R;
import com.garbetec.appmanager.packlist.AppStore;
import com.garbetec.appmanager.packlist.AppsListView;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.listener.FileManagerListener;

import java.text.NumberFormat;

public class AppManagerMain extends Activity implements AppsLoadedCallback, FileManagerListener {

    /**
     * Only CONTEXT_SETTINGS is compared in this class; onContextItemSelected tests ids 0 and 1 as
     * literals.
     */
    public static final int CONTEXT_BACKUP = 0;
    public static final int CONTEXT_UNINSTALL = 1;
    public static final int CONTEXT_SETTINGS = 2;
    /**
     * Set true by BackupTask when it starts and false by ResultRunnable; the Backup menu item does
     * nothing while it is true.
     */
    boolean busy = false;

    AppsListView appsList;
    Button backupButton;
    Button checkAllButton;
    /**
     * Set to this in onCreate; worker tasks use it to register the listener, read backupFolder and
     * show toasts.
     */
    AppManagerMain context;

    boolean ascending;
    NumberFormat numberFormat;
    String sortField;

    public ProgressDialog dialog;
    /**
     * A new instance is made by BackupTask for each backup, and ResultRunnable uses it to remove
     * this activity as listener.
     */
    FileManagerApp packageProcessor;
    private boolean resumed;
    public boolean app_show_thumb;
    String backupFolder;
    /**
     * Created while the activity is constructed on the main thread, so Runnables posted from
     * worker threads run on the main thread.
     */
    Handler handler = new Handler();

    private void showAbout() {
        final View aboutLayout = View.inflate(this, R.layout.about, null);
        final TextView about = (TextView) findViewById(R.id.about_info);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("AndroZip专业版 v1.3");
        builder.setIcon(R.drawable.androzip_icon);
        // OK only sets RESULT_OK on this activity; the dialog button closes the dialog by itself.
        builder.setPositiveButton(R.string.ok, new ResultOkListener(this));

        builder.create();
        builder.setView(aboutLayout);
        builder.show();
    }

    /**
     * Defaults are backup folder "app_backup", thumbnails on, ascending order and sort by "name".
     * AppManagerA reads the same sort and thumbnail keys.
     */
    private void loadSettings(final SharedPreferences prefs) {
        backupFolder = prefs.getString("app_backup_folder", "app_backup");
        app_show_thumb = prefs.getBoolean("app_show_thumb", true);
        ascending = prefs.getBoolean("app_ascending_order", true);
        sortField = prefs.getString("app_sort_files_setting", "name");
    }

    /**
     * Requires at least one checked app. The backup button stays disabled and the title spinner
     * visible until ResultRunnable turns them back.
     */
    final void startBackup() {
        if (appsList.getAppsToBackup().size() > 0) {
            final BackupTask backupTask = new BackupTask(this);
            new Thread(backupTask).start();
            backupButton.setEnabled(false);
            setProgressBarIndeterminateVisibility(true);
        } else {
            Toast message = Toast.makeText(context,
                    R.string.select_packages_to_backup, Toast.LENGTH_LONG);
            message.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            message.show();
        }
    }

    /**
     * Locks the UI in the same way as startBackup, but starts without checking that any app is
     * checked.
     */
    final void backupSelected() {
        final SingleBackupTask backupTask = new SingleBackupTask(this);
        new Thread(backupTask).start();
        backupButton.setEnabled(false);
        setProgressBarIndeterminateVisibility(true);
    }

    final void uninstallSelected() {
        // AppsListView.position is static and is set by backupUninstallMenu before this runs. It is
        // a row, and rows skip the first stored app when level is not 0.
        final AppInfo app = (AppInfo) AppStore.appList.get(appsList.storeIndex(AppsListView.position));
        // For package "com.example.app" the URI is "package:com.example.app"; ACTION_DELETE with
        // it asks the system to uninstall that package.
        final Uri packageUri = Uri.parse("package:" + app.packageName);
        final Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        startActivity(uninstallIntent);
    }

    final void launchSelected() {
        Intent launchIntent = null;
        // Any exception while looking up the app, such as a bad index or cast, is printed and
        // leaves launchIntent null, so nothing is started.
        try {
            final AppInfo app = (AppInfo) AppStore.appList.get(appsList.storeIndex(AppsListView.position));
            launchIntent = getPackageManager().getLaunchIntentForPackage(app.packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // packages without a launcher activity have no launch intent
        if (launchIntent != null) {
            startActivity(launchIntent);
        }
    }

    /**
     * Each call replaces the dialog field, and RefreshTask dismisses whichever dialog is stored
     * when it finishes.
     */
    private void showProgress() {
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.loading);
        dialog.setMessage(getResources().getString(R.string.wait_while_loading));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void appsLoaded(boolean success) {
        dialog.dismiss();
    }

    /**
     * The row is stored in the static AppsListView.position before the menu opens;
     * uninstallSelected and launchSelected read it after an entry is chosen.
     */
    public void backupUninstallMenu(final int position) {
        AppsListView.position = position;

        new AlertDialog.Builder(context)
                .setItems(R.array.backup_uninstall_list_entries, new BackupUninstallMenuListener(this))
                .create()
                .show();
    }

    @Override
    public void fileManagerResult(int result) {
        // Results may arrive on the backup worker thread, so the UI work is posted to the
        // main-thread handler instead of run here.
        handler.post(new ResultRunnable(this, result));
    }

    @Override
    public boolean onContextItemSelected(final MenuItem aItem) {
        super.onContextItemSelected(aItem);

        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) aItem
                .getMenuInfo();

        // Id 0 ends the whole process and id 1 only closes this screen. The one item added in
        // onCreateContextMenu has id 5, which matches no branch, and every id returns true.
        if (aItem.getItemId() == 0)
            System.exit(0);
        else if (aItem.getItemId() == 1)
            finish();
        else if (aItem.getItemId() == CONTEXT_SETTINGS) {
        }
        return true;
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        // requestWindowFeature must run before setContentView or Android throws. It enables the
        // title spinner that backups turn on and off.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setProgressBarIndeterminateVisibility(false);

        loadSettings(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        context = this;
        setContentView(R.layout.dashboard);

        appsList = (AppsListView) findViewById(R.id.apps_list);
        // Gives the list a reference back to this activity.
        appsList.appManager = this;
        backupButton = (Button) findViewById(R.id.backup_btn);
        checkAllButton = (Button) findViewById(R.id.check_all);

        checkAllButton.setOnClickListener(new CheckAllClickListener(this));
        backupButton.setOnClickListener(new BackupClickListener(this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds one item with id 5; onContextItemSelected has no branch for it.
        menu.add(0, 5, 5, R.string.close);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuItem item;

        // The second argument is the id matched in onOptionsItemSelected and the third is the
        // display order, so About (id 1, order 3) appears after Backup (id 2, order 1).
        item = menu.add(0, 0, 0, R.string.exit);
        item.setIcon(R.drawable.exit);

        item = menu.add(0, 2, 1, R.string.backup);
        item.setIcon(R.drawable.save_orange);

        item = menu.add(0, 1, 3, R.string.about);
        item.setIcon(R.drawable.androzip_icon);

        item = menu.add(0, 4, 4, R.string.settings);
        item.setIcon(R.drawable.settings);

        item = menu.add(0, 5, 5, R.string.thumb_view_settings);
        item.setIcon(R.drawable.preferences_cloud);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem aItem) {
        super.onOptionsItemSelected(aItem);
        switch (aItem.getItemId()) {
        case 0:
            // Exit here only finishes this activity, unlike context id 0, which ends the process.
            finish();
            break;
        case 1:
            showAbout();
            break;
        case 2:
            // Ignored while a backup task is running.
            if (busy == false)
                startBackup();
            break;
        case 4:
            startActivity(new Intent(this, AppManagerPreferences.class));
            break;
        // Id 5 opens the settings that hold the fast-scroll thumb choice.
        case 5:
            startActivity(new Intent(this, AppManagerPreferences.class));
            break;
        default:
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each restart reloads the list on a worker thread, and RefreshTask dismisses this dialog.
        // The settings are read first, so the reload sorts by the ones just chosen.
        loadSettings(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        showProgress();
        final RefreshTask refreshTask = new RefreshTask(this);
        new Thread(refreshTask).start();
        // onStart and onResume run after onRestart, and onResume sets this back to true.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        // Runs on every resume, including the first after onCreate. It sorts AppStore.appList
        // again with settings read just now, so changes made in AppManagerPreferences show without
        // a full reload.
        final AppInfoLoader appLoader = new AppInfoLoader();
        loadSettings(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        appLoader.sortApps(AppStore.appList, ascending, sortField);
        context.appsList.refreshPackList();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
