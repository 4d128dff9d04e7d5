/*
 * Maps a list-dialog choice to a gzip action on MainView. In the SD card folder, 0 runs
 * UngzipHereTask on a new thread, 1 calls setUngzipState and 2 calls fileDialogs(2). Elsewhere, 0
 * calls setUngzipState and 1 calls fileDialogs(2). Both extract actions require viewState to be
 * NEUTRAL_STATE.
 */
package com.garbetec;

import android.content.DialogInterface;
import android.view.View;

import com.garbetec.archive.ViewState;

/**
 * handles selections of the gzip archive dialog
 */
class GzipMenuClickListener implements DialogInterface.OnClickListener
{
    final MainView view;

    GzipMenuClickListener(MainView mainView)
    {
        view = mainView;
    }

    /**
     * overriden method of DialogInterface.OnClickListener
     */
    public void onClick(DialogInterface dialog, int which)
    {
        // At sdcard level the menu has three items: 0 ungzips, 1 confirms, 2 cancels. Elsewhere it
        // has two: 0 confirms, 1 cancels.
        if (view.unzipView.isSDCardFolder()) // context menu when on sdcard level
        {
            if (which == 0)
            {
                // uncompress files in a new thread.
                UngzipHereTask ungzipDo = 
                    new UngzipHereTask(this);
				
                // The thread is always built but only started when no other operation is under
                // way; otherwise this choice has no effect.
                final Thread ungzipThread = new Thread(ungzipDo);
                if (view.viewState == ViewState.NEUTRAL_STATE )
                {
                    // The bar is made visible before the thread starts, so it shows before any
                    // work begins.
                    view.titleProgressBar.setVisibility(View.VISIBLE);
                    ungzipThread.start();
                }
			}
			else if (which == 1)
			{
                if (view.viewState == ViewState.NEUTRAL_STATE 
                	&& view.viewState == ViewState.NEUTRAL_STATE)
                {
    		        view.setUngzipState();
                }
			}
			else if (which == 2)
			{
		        // Index 2 opens fileDialogs(2) without any state check.
		        view.fileDialogs(2);
			}
		}
        else
        {
        	if (which == 0)
            {
                if (view.viewState == ViewState.NEUTRAL_STATE)
                {
                    view.setUngzipState();
                }
    		}
    		else if (which == 1)
    		{
                // Outside the SD card folder, index 1 likewise opens fileDialogs(2) from any
                // state.
                view.fileDialogs(2);
    		}
        }
    }    	
}
