/*
 * Pushes VIEW_ZIP_ARCHIVE_STATE onto the state stack and replaces the view's archive job with a
 * new one. It then shows the entries read from the unzip view's source archive.
 */
package com.garbetec;

import com.garbetec.archive.ArchiveJob;
import com.garbetec.archive.ViewState;

class ViewZipArchiveTask implements Runnable
{
    final MainView view;

	ViewZipArchiveTask(MainView mainView)
	{
        view = mainView;
	}

	public void run()
	{
        view.viewState = ViewState.VIEW_ZIP_ARCHIVE_STATE;
        view.viewStateStack.push(view.viewState);
        view.archiveJob =	new ArchiveJob( view.unzipView, 	view.handler);
        view.showZipEntries(view.archiveJob.getEntries(view.unzipView.getUNZIPSourceFilePath()));
	}
}
