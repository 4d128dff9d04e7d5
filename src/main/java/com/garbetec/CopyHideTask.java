/*
 * Runnable that CopyTask posts when the source already sits in the destination folder. It hides
 * the title progress bar and clears MainView's operation state.
 */
package com.garbetec;

import android.view.View;

class CopyHideTask implements Runnable
{
    final CopyTask owner;

    CopyHideTask(CopyTask copyTask)
    {
        owner = copyTask;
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
