package com.garbetec;

import android.view.View;

class StartupHideTask implements Runnable
{
    final StartupTask owner;

    StartupHideTask(StartupTask startupTask)
    {
        owner = startupTask;
    }

    /**
     * Same as ProgressHideTask; post it to the UI thread because it touches views.
     */
    public void run() 
    {
        owner.view.titleProgressBar.setVisibility(View.GONE);
        owner.view.clearOpState();
    }
}
