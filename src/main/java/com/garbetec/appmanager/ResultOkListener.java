/*
 * Dialog OK handler that sets the activity's result to RESULT_OK; it does not finish the activity.
 */
package com.garbetec.appmanager;

import android.app.Activity;
import android.content.DialogInterface;

class ResultOkListener implements DialogInterface.OnClickListener {
    final AppManagerMain activity;
    
    ResultOkListener(final AppManagerMain pActivity) {
        activity = pActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK);
    }
}
