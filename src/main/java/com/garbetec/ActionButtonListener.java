package com.garbetec;

import android.view.View;

import com.garbetec.archive.ViewState;

class ActionButtonListener implements View.OnClickListener
{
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
		// Dispatches on the current view state. Pack, delete, move and copy all go through
		// runSelectionAction. NEUTRAL_STATE and unlisted states do nothing.
		if(mainView.viewState == ViewState.UNZIP_STATE)
		{
			mainView.unzipSelected();	
		}				
		else if((mainView.viewState == ViewState.PACK_ZIP_STATE) || (mainView.viewState == ViewState.PACK_ENCRY_ZIP_STATE))
		{
			mainView.runSelectionAction();
		}			
		else if(mainView.viewState == ViewState.DELETE_MULTIPLE)
		{
			mainView.runSelectionAction();
		}
		else if(mainView.viewState == ViewState.MOVE_MULTIPLE)
		{
			mainView.runSelectionAction();
		}
		else if(mainView.viewState == ViewState.COPY_MULTIPLE)
		{
			mainView.runSelectionAction();
		}
		else if(mainView.viewState == ViewState.VIEW_ZIP_ARCHIVE_STATE)
		{
			mainView.openZipArchive();
		}
		else if(mainView.viewState == ViewState.VIEW_RAR_ARCHIVE_STATE)
		{
			mainView.openRarArchive();
		}
		else if(mainView.viewState == ViewState.UNGZIP_STATE)
		{
			mainView.runUngzip();
		}
		else if(mainView.viewState == ViewState.UNBZIP_STATE)
		{
			mainView.runUnbzip();
		}
		else if(mainView.viewState == ViewState.UNRAR_STATE )
		{
			mainView.runUnrar();
		}
		else if(mainView.viewState == ViewState.LZMA_STATE )
		{
			mainView.runUnlzma();
		}
		else if(mainView.viewState == ViewState.UNTAR_STATE)
		{
			mainView.runUntar();
		}
	}
}
