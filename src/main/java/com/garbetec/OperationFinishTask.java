/*
 * Finishes an extraction on the UI side, where result code 50 means success and any other code
 * means failure. It dismisses the progress dialog and shows a result toast. It detaches and drops
 * the extractor, unwinds the view-state stack and, on success, reloads the list.
 */
package com.garbetec;

import android.view.View;
import android.widget.Toast;

import com.garbetec.archive.ViewState;

/**
 * finish operation
 */
class OperationFinishTask implements Runnable
{
    final MainView view;

	private final int resultCode;

	OperationFinishTask(MainView mainView, int code)
	{
        view = mainView;
		resultCode = code;
	}

	/**
	 * overriden method of Runnable
	 */
	public void run()
	{
        view.progressDialog.dismiss();
		if(resultCode == 50)
		{
			view.showToastResource(R.string.decompress_success, Toast.LENGTH_LONG);
		}	
		else
		{
			view.showToastResource(R.string.gunzip_failure, Toast.LENGTH_LONG);
		}
		String notifyText = null;
		// A notification is posted only when resumed is false; its text uses the same success test
		// as the toast.
		if (!view.resumed)
		{

			if(resultCode == 50)
			{
				notifyText = view.getResources().getString(R.string.notify_decompress_success);
			}	
			else
			{
				notifyText = view.getResources().getString(R.string.notify_decompress_failure);
			}
			view.sevenZipExtractor.showNotification(view.getResources(), 
				view.mainView.getApplicationContext(),
				notifyText,
				view.getResources().getString(R.string.app_name));
			view.progressDialog.cancel();
		}	
		view.titleProgressBar.setVisibility(View.GONE);
        view.sevenZipExtractor.removeListener(view.mainView);
		// sevenZipExtractor is cleared, so any later use needs a new instance.
		view.sevenZipExtractor = null;
		for(int ix = 0; ix < 10; ix++)
		{
			System.gc();
		}	
		view.viewState = ViewState.NEUTRAL_STATE;
		// Pops the entry pushed for this operation, and the next entry, if any, becomes current.
		// For example, [VIEW_ZIP_ARCHIVE_STATE, UNZIP_STATE] leaves VIEW_ZIP_ARCHIVE_STATE, while
		// a one-entry stack leaves NEUTRAL_STATE.
		if (view.viewStateStack.size() > 0)
		{
			view.viewStateStack.pop();
		}	
		if (view.viewStateStack.size() > 0)
		{
            view.viewState = (ViewState) view.viewStateStack.peek();
		}	
		if(resultCode == 50)
		{
			view.unzipView.refreshList(0);
			//restore previous list position.
			view.unzipView.setSelection(view.unzipView.position);
		}	
	}
}
