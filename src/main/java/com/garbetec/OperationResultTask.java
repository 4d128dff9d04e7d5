/*
 * Finishes a copy, delete or move on the UI side, keyed by a result code whose even value of each
 * pair means success. It closes the shared progress dialog, clears the ArchiveProgress counters
 * and toasts the outcome. It then either reloads the list (plain copy success) or restores the
 * unzip view. Last, it notifies if the activity is not resumed, detaches from the file manager and
 * unwinds the view-state stack.
 */
package com.garbetec;

import android.view.View;
import android.widget.Toast;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.ViewState;

/**
 * runnable to show result of an operation on UI
 */
class OperationResultTask implements Runnable
{
    /**
     * Posted when a file operation ends: 20/21 copy, 30/31 delete checked, 40/41 move checked,
     * and 60/61 copy checked.
     */
    final MainView view;

    private final int resultCode;

	OperationResultTask(MainView mainView, int code)
	{
        view = mainView;
		resultCode = code;
	}

	public void run()
	{
		// mProgressDialog is static and shared by all tasks, so it is checked for null and
		// visibility before dismissal.
		if(MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing())
            MainView.mProgressDialog.dismiss();
        ArchiveProgress.reset();
		// m keeps the chosen string id for the notification below; it stays 0 if the code matches
		// no branch.
		int m = 0;
		if(resultCode == 20)
		{
            m = R.string.copy_success;
            view.showToastResource(m, Toast.LENGTH_LONG);
                
            // Only a successful copy reloads the list; a failed copy leaves it unchanged.
            view.unzipView.refreshList(0);
            //restore previous list position.
            view.unzipView.setSelection(view.unzipView.position);
		}
		else if(resultCode == 21)
		{
            m = R.string.copy_fail;
            view.showToastResource(m, Toast.LENGTH_LONG);
		}
        else if(resultCode==30)
        {
            // Codes 30 through 61 all end by restoring the unzip view rather than reloading the
            // list.
            m = R.string.all_deleted;
            view.showToastResource(m, Toast.LENGTH_LONG);
            view.restoreUnzipView();
        }
        else if(resultCode==31)
        {
            m = R.string.failureFileDelete;
            view.showToastResource(m, Toast.LENGTH_LONG);
            view.restoreUnzipView();
        }
        else if(resultCode==40)
        {
            m = R.string.move_success;
            view.showToastResource(m, Toast.LENGTH_LONG);
            view.restoreUnzipView();
        }
        else if(resultCode==41)
        {
            m = R.string.move_fail;
            view.showToastResource(m, Toast.LENGTH_LONG);
            view.restoreUnzipView();
        }
        else if(resultCode==60)
        {
            m = R.string.copy_success;
            view.showToastResource(m, Toast.LENGTH_LONG);
            view.restoreUnzipView();
        }
        else if(resultCode==61)
        {
            m = R.string.copy_fail;
            view.showToastResource(m, Toast.LENGTH_LONG);
            view.restoreUnzipView();
        }
        // The notification reuses the toast's string id m.
        if (!view.resumed)
        {
            String notifyText = view.getResources().getString(m);
            view.fileManager.showNotification(view.getResources(), 
                view.mainView.getApplicationContext(),
                notifyText,
                view.getResources().getString(R.string.app_name));
        }
        
        view.fileManager.removeListener(view.mainView);
        // Tested before viewState is reset below, so the bar is hidden only when one of these four
        // operations was active.
        if (
            view.viewState == ViewState.COPY_MULTIPLE 
            || view.viewState == ViewState.COPY_STATE
            || view.viewState == ViewState.DELETE_MULTIPLE
            || view.viewState == ViewState.MOVE_MULTIPLE)
        {
            view.titleProgressBar.setVisibility(View.GONE);
        }
		// Pops the entry pushed for this operation and falls back to the next stack entry, or to
		// NEUTRAL_STATE when the stack is empty.
		view.viewState = ViewState.NEUTRAL_STATE;
		if (view.viewStateStack.size() > 0)
		{
			view.viewStateStack.pop();
		}
		if (view.viewStateStack.size() > 0)
		{
            view.viewState = (ViewState) view.viewStateStack.peek();
		}
        // Runs for every result code, so the list position is restored after failures too.
        view.unzipView.setSelection(view.unzipView.position);
    }
}
