/*
 * Holds the CheckSourceTask that created it and reaches MainView through that task's mainView
 * field when run.
 */
package com.garbetec;

class ExtractProgressTask implements Runnable
{
	final CheckSourceTask checkTask;

	ExtractProgressTask(CheckSourceTask checkSourceTask)
	{
		checkTask = checkSourceTask;
	}

	@Override
	public void run()
	{
		// Shows the extracting progress message on the UI thread.
		String extractText = checkTask.mainView.getResources().getString(R.string.extracting);
		checkTask.mainView.showProgressDialog(extractText);
	}
}
