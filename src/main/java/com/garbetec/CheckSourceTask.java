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
		// the progress message is posted and extraction runs on this worker thread.
		if(mainView.archiveJob.isEncrypted(mainView.unzipView.getUNZIPSourceFilePath()))
		{
			UnzipSuccessTask successTask = new UnzipSuccessTask(this);
			mainView.handler.post(successTask);	
		}
		else
		{
			UnzipErrorTask errorTask = new UnzipErrorTask(this);
			mainView.handler.post(errorTask);		
			mainView.archiveJob.extractAll(mainView.unzipView.getUNZIPSourceFilePath(), mainView.unzipView.getExtractToFolder());
		}
	}
}
