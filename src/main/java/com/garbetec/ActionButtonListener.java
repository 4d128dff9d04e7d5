/*
 * Handles clicks on the action button by reading MainView's viewState at click time and calling
 * the MainView method that ends that mode. Single-archive extraction states clear their pending
 * source path. Pack and multi-select states close the pack list. Zip and RAR browsing leave it
 * instead. The listener keeps no state apart from the MainView it was built with, so viewState
 * must already be set when the click arrives.
 */
package com.garbetec;

import android.view.View;

import com.garbetec.archive.ViewState;

class ActionButtonListener implements View.OnClickListener
{
	/**
	 * Every branch reads viewState from this shared MainView, never from a cached copy.
	 */
	final MainView mainView;

	ActionButtonListener(
			MainView a_mainView)
	{
		this.mainView = a_mainView;
	}

	@Override
	public void onClick(
			View v)
	{
		// Dispatches on the current view state. Pack, delete, move, copy and send all go through
		// closePackList. NEUTRAL_STATE and unlisted states do nothing.
		if(mainView.viewState == ViewState.UNZIP_STATE)
		{
			mainView.clearUnzipSource();	
		}				
		else if((mainView.viewState == ViewState.PACK_ZIP_STATE) || (mainView.viewState == ViewState.PACK_ENCRY_ZIP_STATE))
		{
			mainView.closePackList();
		}			
		else if(mainView.viewState == ViewState.DELETE_MULTIPLE)
		{
			mainView.closePackList();
		}
		else if(mainView.viewState == ViewState.MOVE_MULTIPLE)
		{
			mainView.closePackList();
		}
		else if((mainView.viewState == ViewState.COPY_MULTIPLE) || (mainView.viewState == ViewState.SEND_MULTIPLE_STATE))
		{
			mainView.closePackList();
		}
		else if(mainView.viewState == ViewState.VIEW_ZIP_ARCHIVE_STATE)
		{
			mainView.leavePackList();
		}
		else if(mainView.viewState == ViewState.VIEW_RAR_ARCHIVE_STATE)
		{
			mainView.leavePackList();
		}
		else if(mainView.viewState == ViewState.UNGZIP_STATE)
		{
			mainView.clearUngzipSource();
		}
		else if(mainView.viewState == ViewState.UNBZIP_STATE)
		{
			mainView.clearUnbzipSource();
		}
		else if(mainView.viewState == ViewState.UNRAR_STATE )
		{
			mainView.clearUnrarSource();
		}
		else if(mainView.viewState == ViewState.LZMA_STATE )
		{
			mainView.clearUnlzmaSource();
		}
		else if(mainView.viewState == ViewState.UNTAR_STATE)
		{
			mainView.clearUntarSource();
		}
	}
}
