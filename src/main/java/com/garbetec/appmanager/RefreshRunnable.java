/*
 * Posted by RefreshTask to the activity's handler so the list is redrawn on the main thread.
 */
package com.garbetec.appmanager;

class RefreshRunnable implements Runnable {
    final RefreshTask task;
    
    RefreshRunnable(final RefreshTask pTask) {
        task = pTask;
    }
    
    @Override
    public void run() {
        task.activity.context.appsList.refreshPackList();
    }
}
