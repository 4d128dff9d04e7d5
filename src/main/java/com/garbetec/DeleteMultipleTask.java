/*
 * Switches the view to DELETE_MULTIPLE, pushes that state on the view-state stack, and has the
 * file manager delete the pack list's files to pack.
 */
package com.garbetec;

import com.garbetec.archive.ViewState;

class DeleteMultipleTask implements Runnable
{
    final MainView view;

	DeleteMultipleTask(MainView mainView)
	{
        view = mainView;
	}

	public void run()
	{
        view.viewState = ViewState.DELETE_MULTIPLE;
        view.viewStateStack.push(view.viewState);
        view.fileManager.startDeleteTask(view.packList.getFilesToPack(),
            view.mainView);
	}
}
