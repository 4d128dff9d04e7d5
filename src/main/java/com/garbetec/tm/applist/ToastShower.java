/*
 * Shows a horizontally centred toast for a string resource through the activity's stored activity
 * reference; TaskManagerMain posts it through its handler.
 */
package com.garbetec.tm.applist;

import android.view.Gravity;
import android.widget.Toast;

class ToastShower implements Runnable {
    final TaskManagerMain activity;
    private final int duration;
    private final int messageResId;

    ToastShower(TaskManagerMain taskManagerMain, int messageResId, int duration) {
        activity = taskManagerMain;
        this.messageResId = messageResId;
        this.duration = duration;
    }

    public void run() {
        Toast toast = Toast.makeText(activity.activity, messageResId, duration);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();

    }
}
