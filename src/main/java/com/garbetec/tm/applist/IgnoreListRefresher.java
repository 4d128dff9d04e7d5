package com.garbetec.tm.applist;

/**
 * Lets loadIcons be handed to a handler or thread.
 */
class IgnoreListRefresher implements Runnable {
    final IgnoreList activity;

    IgnoreListRefresher(IgnoreList ignoreList) {
        activity = ignoreList;
    }

    public void run() {
        activity.loadIcons();
    }
}
