package com.garbetec;

class UnzipErrorTask implements Runnable
{
	final CheckSourceTask checkTask;

	UnzipErrorTask(CheckSourceTask checkSourceTask)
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
