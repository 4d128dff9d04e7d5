/*
 * Does nothing when run, so posting it only queues an empty task.
 */
package com.garbetec.tm.applist;

class EmptyRunnable implements Runnable {
    final TaskManagerMain activity;

    EmptyRunnable(TaskManagerMain taskManagerMain) {
        activity = taskManagerMain;
    }

    public void run() {
    }
}
