/*
 * Maps a list-dialog choice to an action on MainView: extracting in place on a new UnbzipHereTask
 * thread, switching to the unbzip state, or opening file operations. Which index means which is
 * decided by whether unzipView shows the SD card folder. Both extract actions run only when
 * viewState is NEUTRAL_STATE, so nothing starts while another state is active.
 */
package com.garbetec;

import android.content.DialogInterface;
import android.view.View;

import com.garbetec.archive.ViewState;

class Bzip2MenuClickListener implements DialogInterface.OnClickListener {

	final MainView parent;

	Bzip2MenuClickListener(final MainView parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		// In the SD card folder, 0 runs UnbzipHereTask, 1 extracts to a folder and 2 opens file
		// operations. Elsewhere 0 and 1 do those last two.
		if (parent.unzipView.isSDCardFolder()) {

			if (which == 0) {

				final UnbzipHereTask t = new UnbzipHereTask(this);
				final Thread th = new Thread(t);

				// The thread is built regardless but started only from the neutral state, after
				// the progress bar is shown.
				if (parent.viewState == ViewState.NEUTRAL_STATE) {
					parent.titleProgressBar.setVisibility(View.VISIBLE);
					th.start();
				}

			} else if (which == 1) {

				if (parent.viewState == ViewState.NEUTRAL_STATE) {

					if (parent.viewState == ViewState.NEUTRAL_STATE) {
						parent.setUnbzipState();
					}
				}

			} else if (which == 2) {
				// Opening file operations is reached from any view state, unlike the extract
				// choices.
				parent.fileDialogs(2);
			}

		} else {
			if (which == 0) {
				if (parent.viewState == ViewState.NEUTRAL_STATE) {
					parent.setUnbzipState();
				}

			} else if (which == 1) {
				parent.fileDialogs(2);
			}
		}
	}
}
