/*
 * Handles a tap in the row menu shown when every row is checked, mapping the item index to a list
 * or activity action; index 0 clears all checks.
 */
package com.garbetec.tm.applist;

import android.content.DialogInterface;

class AllSelectedMenuListener implements DialogInterface.OnClickListener {
    final TaskManagerMain taskManager;

    AllSelectedMenuListener(TaskManagerMain taskMan) {
        taskManager = taskMan;
    }

    public void onClick(DialogInterface dialog, int item) {

        // Indexes follow the order of selected_menu_items, and indexes above 5 do nothing.
        if (item == 0) {  //the same sequence as in the array resource!
            taskManager.taskListView.unselectAll();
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
