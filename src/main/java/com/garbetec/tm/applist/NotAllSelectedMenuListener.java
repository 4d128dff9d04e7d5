/*
 * Handles a tap in the row menu shown when not every row is checked; it matches the other menu
 * listener, except that index 0 checks all rows.
 */
package com.garbetec.tm.applist;

import android.content.DialogInterface;

class NotAllSelectedMenuListener implements DialogInterface.OnClickListener {
    final TaskManagerMain taskManager;

    NotAllSelectedMenuListener(TaskManagerMain taskMan) {
        taskManager = taskMan;
    }

    public void onClick(DialogInterface dialog, int item) {
        // Indexes follow the order of menu_items, and indexes above 5 are ignored.
        if (item == 0) {  //the same sequence as in the array resource!
            taskManager.taskListView.selectAll();
        } else if (item == 1) {

            taskManager.taskListView.killApp();
        } else if (item == 2) {
            taskManager.ignoreCurrentApp();
        } else if (item == 3) {
            taskManager.taskListView.appDetails();
        } else if (item == 4) {
            taskManager.taskListView.startApp();
        } else if (item == 5) {
            taskManager.taskListView.uninstallApp();
        }

    }
}
