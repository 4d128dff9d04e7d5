/*
 * Runs one refresh cycle: it posts an AdapterRefresher to the view's handler, starts a new
 * ProcessSampler thread, and, unless the activity is paused, schedules the list's cpuUpdater again
 * 5000 ms (five seconds) later.
 */
package com.garbetec.tm.applist;

class ListRefresher implements Runnable {
    final AppsTaskListView listView;

    ListRefresher(AppsTaskListView listView) {
        this.listView = listView;
    }

    public void run() {
        if (listView.getHandler() != null) {
            listView.getHandler().post(new AdapterRefresher(this));
        }
        Thread cpuThread = new ProcessSampler(this);
        if (!cpuThread.isAlive()) {
            try {
                cpuThread.start();
            } catch (IllegalThreadStateException ex) {
            }
        }
        if (!TaskManagerMain.paused) {  //no timer if paused!
            listView.postDelayed(listView.cpuUpdater, 5000);
        }

    }
}
