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
     * Posted when a file operation ends. Judging by the strings chosen, 20/21 are rename, 30/31
     * copy, 40/41 delete, and 60/61 move.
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
		// The progress dialog is static and may never have been created, so check for null before
		// dismissing it.
		if(MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing())
            MainView.mProgressDialog.dismiss();
        ArchiveProgress.reset();
		int m;
		if(resultCode == 20)
		{
            m = R.string.rename_succes;
            view.showMessage(m, Toast.LENGTH_LONG);
                
            // Only a successful rename reloads the list; a failed rename leaves it unchanged.
            view.unzipView.refreshList(0);
            //restore previous list position.
            view.unzipView.setSelection(view.unzipView.position);
		}
		else if(resultCode == 21)
		{
            m = R.string.rename_fail;
            view.showMessage(m, Toast.LENGTH_LONG);
		}
        else if(resultCode==30)
        {
            m = R.string.copy_success;
            view.showMessage(m, Toast.LENGTH_LONG);
            view.refreshAfterOperation();
        }
        else if(resultCode==31)
        {
            m = R.string.copy_fail;
            view.showMessage(m, Toast.LENGTH_LONG);
            view.refreshAfterOperation();
        }
        else if(resultCode==40)
        {
            m = R.string.delete_file_success;
            view.showMessage(m, Toast.LENGTH_LONG);
            view.refreshAfterOperation();
        }
        else if(resultCode==41)
        {
            m = R.string.delete_dir_success;
            view.showMessage(m, Toast.LENGTH_LONG);
            view.refreshAfterOperation();
        }
        else if(resultCode==60)
        {
            m = R.string.move_success;
            view.showMessage(m, Toast.LENGTH_LONG);
            view.refreshAfterOperation();
        }
        else if(resultCode==61)
        {
            m = R.string.move_fail;
            view.showMessage(m, Toast.LENGTH_LONG);
            view.refreshAfterOperation();
        }
        if (!view.quiet)
        {
            String notifyText = null;
            if(resultCode == 20)
            {
                notifyText = view.getResources().getString(R.string.rename_succes);
            }
            else
            {
                notifyText = view.getResources().getString(R.string.rename_fail);
            }
            view.fileManager.showNotification(view.getResources(), 
                view.mainView.getApplicationContext(),
                notifyText,
                view.getResources().getString(R.string.app_name));
        }
        
        // The view stops getting file manager events until the next operation adds it again.
        view.fileManager.removeListener(view.mainView);
        if (
            view.viewState == ViewState.COPY_MULTIPLE 
            || view.viewState == ViewState.COPY_STATE
            || view.viewState == ViewState.DELETE_MULTIPLE
            || view.viewState == ViewState.MOVE_MULTIPLE)
        {
            view.titleProgressBar.setVisibility(View.GONE);
        }
		// Pop the finished operation's state. If an earlier state remains it becomes current;
		// otherwise the view stays neutral. An empty stack is left alone.
		view.viewState = ViewState.NEUTRAL_STATE;
		if (view.viewStateStack.size() > 0)
		{
			view.viewStateStack.pop();
		}
		if (view.viewStateStack.size() > 0)
		{
            view.viewState = (ViewState) view.viewStateStack.peek();
		}
        // Restores the list position that was saved before the operation.
        view.unzipView.setSelection(view.unzipView.position);
    }
}
