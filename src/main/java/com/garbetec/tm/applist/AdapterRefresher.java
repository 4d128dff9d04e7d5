/*
 * Reattaches the list adapter inside a posted task while keeping the list's scroll position.
 */
package com.garbetec.tm.applist;

class AdapterRefresher implements Runnable {
    final ListRefresher refresher;

    AdapterRefresher(ListRefresher listRefresher) {
        refresher = listRefresher;
    }

    public void run() {
        int currentPosition = refresher.listView.getFirstVisiblePosition();
        refresher.listView.setAdapter();  //adapter the data
        if (currentPosition != 0) {
            // Nonzero positions move one row down, so first visible row 4 selects row 5.
            refresher.listView.setSelection(currentPosition + 1);
        } else refresher.listView.setSelection(currentPosition);

    }

}
