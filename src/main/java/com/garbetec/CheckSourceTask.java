package com.garbetec;

class CheckSourceTask implements Runnable
{
	final MainView mainView;

	CheckSourceTask(
			MainView a_mainView)
	{
		this.mainView = a_mainView;
	}

	@Override
	public void run()
	{
		// An encrypted archive posts the success task (password dialog) to the UI thread. Otherwise
		// the progress dialog is posted before extraction runs on this worker thread, so the
		// result that extraction posts finds it and dismisses it.
		if(mainView.archiveJob.isEncrypted(mainView.unzipView.getUNZIPSourceFilePath()))
		{
			UnzipSuccessTask successTask = new UnzipSuccessTask(this);
			mainView.handler.post(successTask);	
		}
		else
		{
			ExtractProgressTask progressTask = new ExtractProgressTask(this);
			progressTask.run();
			mainView.archiveJob.extractAll(mainView.unzipView.getUNZIPSourceFilePath(), mainView.unzipView.getExtractToFolder());
		}
	}
}
