package com.garbetec.tm.applist;

import com.garbetec.tm.applist.model.CpuMonitor;

/**
 * Samples CPU usage on its own thread.
 */
class ProcessSampler extends Thread {
    final ListRefresher refresher;

    ProcessSampler(ListRefresher listRefresher) {
        super();
        refresher = listRefresher;
    }

    public void run() {
        // Skipped while paused, so no sampling runs after onPause.
        if (!TaskManagerMain.paused) {  //no timer if paused!
            //update CPU usage of the listed processes
            CpuMonitor monitor = new CpuMonitor();
            monitor.updateCpuUsage(refresher.listView.taskList, refresher.listView.rowModelList);
        }
    }
}
