/*
 * Runs the task list screen: it links the list view back to itself, builds the options and row
 * menus, and keeps the ignore list and checked list in static fields shared with the row
 * listeners. On pause it snapshots every row into the checked list and saves it; on resume it
 * reloads both lists and refreshes the packages and CPU values. The static paused flag stops
 * ListRefresher from rescheduling.
 */
package com.garbetec.tm.applist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.garbetec.tm.applist.model.AppEntry;
import com.garbetec.tm.applist.model.CheckItem;
import com.garbetec.tm.applist.model.ListStorage;

import java.util.ArrayList;
import java.util.Timer;

public class TaskManagerMain extends Activity {

  Activity activity;
  AppsTaskListView taskListView;
  public static ArrayList ignoreList = new ArrayList();
  public static ArrayList checkedList = new ArrayList();
  static boolean paused = false;
  private Handler handler = new Handler();
  private Timer timer = new Timer();

  /**
   * Merges the list view's selected apps into the ignore list by package name, saves it and
   * refreshes the list. With nothing selected it shows a toast instead. For example, ignore list
   * {a, b} plus selection {b, c} gives {a, b, c}.
   */
  private void ignoreSelected() {
    ArrayList selected = taskListView.ignoreSelected();
    // An empty ignore list is replaced by the selection list itself rather than copied into.
    if (ignoreList.size() == 0 && selected.size() > 0) {
      ignoreList = selected;
      ListStorage.saveIgnoreList(ignoreList, this);
      taskListView.refreshPackList();
    } else if (selected.size() > 0) {
      // size is read once, so each selected app is compared only with entries present before this
      // call.
      int size = ignoreList.size();
      int selSize = selected.size();
      AppEntry currentApp;
      for (int j = 0; j < selSize; j++) {
        currentApp = (AppEntry) selected.get(j);
        boolean alone = true;
        for (int i = 0; i < size; i++) {
          if (((AppEntry) ignoreList.get(i)).packageName.equals(currentApp.packageName)) {
            alone = false;
          }
        }
        if (alone) ignoreList.add(currentApp);
      }
      ListStorage.saveIgnoreList(ignoreList, this);
      taskListView.refreshPackList();
    } else if (selected.size() == 0) showToast(R.string.noneSelected, Toast.LENGTH_LONG);
  }

  /**
   * Posts through the handler created with the activity, so the toast runs on that handler's
   * thread.
   */
  private void showToast(int message, int length) {
    handler.post(new ToastShower(this, message, length));
  }

  /**
   * Applies the same merge to the app from ignoreOneApp, called from the row menu; unlike
   * ignoreSelected, it shows no toast when nothing comes back.
   */
  final void ignoreCurrentApp() {
    ArrayList selected = taskListView.ignoreOneApp();

    if (ignoreList.size() == 0 && selected.size() > 0) {
      ignoreList = selected;
      ListStorage.saveIgnoreList(ignoreList, this);
      taskListView.refreshPackList();
    } else if (selected.size() > 0) {
      int size = ignoreList.size();
      int selSize = selected.size();
      AppEntry currentApp;
      for (int j = 0; j < selSize; j++) {
        currentApp = (AppEntry) selected.get(j);
        boolean alone = true;
        for (int i = 0; i < size; i++) {
          if (((AppEntry) ignoreList.get(i)).packageName.equals(currentApp.packageName)) {
            alone = false;
          }
        }
        if (alone) ignoreList.add(currentApp);
      }
      ListStorage.saveIgnoreList(ignoreList, this);
      taskListView.refreshPackList();
    }

  }

  public void fileManagerResult(int resultCode) {
    handler.post(new EmptyRunnable(this));
  }

  /**
   * Records the tapped row as the current position, then shows the all-selected menu if every row
   * is checked, otherwise the regular one. Each listener's indexes must match its array.
   */
  public void menu(int position) {
    AppsTaskListView.position = position;

    AlertDialog alert;

    if (taskListView.allSelected()) {
      alert = new AlertDialog.Builder(activity).setItems(R.array.selected_menu_items, new
          AllSelectedMenuListener(this)).create();
    } else alert = new AlertDialog.Builder(activity).setItems(R.array.menu_items, new NotAllSelectedMenuListener(
        this)).create();

    alert.show();

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.task_main);
    activity = this;
    // taskActivity must be set here, because row clicks call back into this activity through it.
    taskListView = (AppsTaskListView) findViewById(R.id.apps_list);
    taskListView.taskActivity = this;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    // Item ids 1 to 6 are the cases handled in onOptionsItemSelected; the order argument only
    // sorts the menu.
    menu.add(0, 2, 0, R.string.KillSelected).setIcon(R.drawable.close2);
    menu.add(0, 3, 1, R.string.KillAll).setIcon(R.drawable.erase);
    menu.add(0, 5, 3, R.string.add).setIcon(R.drawable.rightarrow);
    menu.add(0, 4, 3, R.string.show).setIcon(R.drawable.search);
    menu.add(0, 1, 5, R.string.refresh).setIcon(R.drawable.refresh);
    menu.add(0, 6, 6, R.string.exit).setIcon(R.drawable.exit);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    super.onOptionsItemSelected(item);
    switch (item.getItemId()) {
      case 1:
        taskListView.refreshPackList();
        break;
      case 2:
        taskListView.killSelected();
        break;
      case 3:
        taskListView.killAll();
        break;
      case 4:
        Intent intent = new Intent(this, IgnoreList.class);
        startActivity(intent);
        break;
      case 5:
        ignoreSelected();
        break;
      case 6:
        finish();
        break;
    }

    return true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    paused = true;
    int rowCount = taskListView.rowModelList.size();
    checkedList = new ArrayList();
    // Builds a fresh CheckItem per row, replacing the whole checked list, including items
    // RowCheckListener appended.
    for (int i = 0; i < rowCount; i++) {
      CheckItem newcheck = new CheckItem();
      newcheck.checked = ((AppRow) taskListView.rowModelList.get(i)).checked;
      newcheck.packageName = ((AppRow) taskListView.rowModelList.get(i)).label;
      checkedList.add(newcheck);
    }
    ListStorage.saveCheckList(checkedList, this);
    timer.cancel();
  }

  @Override
  protected void onResume() {
    super.onResume();
    paused = false;
    //reload the lists stored in onPause
    ArrayList savedIgnoreList = ListStorage.loadIgnoreList(this);
    if (savedIgnoreList != null) {
      ignoreList = savedIgnoreList;
    }
    ArrayList savedCheckList = ListStorage.loadCheckList(this);
    if (savedCheckList != null) {
      checkedList = savedCheckList;
    }

    taskListView.refreshPackList();
    taskListView.updateCPU();
  }

}
