/*
 * Delegates to the IgnoreList activity's loadIcons when run.
 */
package com.garbetec.tm.applist;

class IgnoreListLoader implements Runnable {
    final IgnoreList activity;

    IgnoreListLoader(IgnoreList ignoreList) {
        activity = ignoreList;
    }

    public void run() {
        activity.loadIcons();
    }
}
