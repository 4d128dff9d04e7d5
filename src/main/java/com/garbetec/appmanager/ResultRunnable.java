/*
 * Runs on the main thread after a backup reports its result code. Code 60 shows the completed
 * toast and code 61 the failed toast, and any other code shows none. Every code resets the screen
 * so another backup can start.
 */
package com.garbetec.appmanager;

import android.view.Gravity;
import android.widget.Toast;

import com.garbetec.R;

class ResultRunnable implements Runnable {
    final AppManagerMain activity;
    private final int result;
    
    ResultRunnable(final AppManagerMain pActivity,
                   final int pResult) {
        activity = pActivity;
        result = pResult;
    }
    
    @Override
    public void run() {
        if (result == 60) {
            Toast message = Toast.makeText(activity.context, 
                    R.string.packages_backup_completed, 
                    Toast.LENGTH_LONG);
            
            message.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            message.show();
        }
        else if (result == 61) {
            Toast message = Toast.makeText(activity.context, 
                    R.string.packages_backup_failed, 
                    Toast.LENGTH_LONG);
            
            message.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            message.show();
        }
        // The reset turns off the spinner, removes this activity as listener, unchecks all apps,
        // resets the button label to check-all, enables backup and clears busy.
        activity.setProgressBarIndeterminateVisibility(false);
        activity.packageProcessor.removeListener(activity.context);
        activity.appsList.uncheckAllApps();
        activity.checkAllButton.setText(R.string.app_check_all);
        activity.backupButton.setEnabled(true);
        activity.busy = false;
    }
}
