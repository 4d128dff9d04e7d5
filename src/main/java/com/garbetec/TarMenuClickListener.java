/*
 * Handles a list-dialog choice by calling into MainView; which index maps to which action depends
 * on whether unzipView shows the SD card folder. Every action except fileDialogs(2) runs only when
 * viewState is NEUTRAL_STATE. The in-place extraction runs UntarHereTask on a new thread and shows
 * the title progress bar first.
 */
package com.garbetec;

import android.content.DialogInterface;
import android.view.View;

import com.garbetec.archive.ViewState;

class TarMenuClickListener implements DialogInterface.OnClickListener {

	final MainView parent;

	TarMenuClickListener(final MainView parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		// In the SD card folder, 0 runs UntarHereTask, 1 extracts to a folder, 2 lists entries and 3
		// opens file operations. Elsewhere 0 extracts and 1 opens file operations.
		if (parent.unzipView.isSDCardFolder()) {

			if (which == 0) {

				final UntarHereTask t = new UntarHereTask(this);
				final Thread th = new Thread(t);

				// Starts only from the neutral state. UntarHereTask itself moves to UNTAR_STATE.
				if (parent.viewState == ViewState.NEUTRAL_STATE) {
					parent.titleProgressBar.setVisibility(View.VISIBLE);
					th.start();
				}

			} else if (which == 1) {

				if (parent.viewState == ViewState.NEUTRAL_STATE) {

					if (parent.viewState == ViewState.NEUTRAL_STATE) {
						parent.setUntarState();
					}
				}

			} else if (which == 2) {
				if (parent.viewState == ViewState.NEUTRAL_STATE) {
					parent.viewTarArchive();
				}
			} else if (which == 3) {
				// Index 3 opens file operations from any view state.
				parent.fileDialogs(2);
			}

		} else {
			if (which == 0) {
				if (parent.viewState == ViewState.NEUTRAL_STATE) {
					parent.setUntarState();
				}

			} else if (which == 1) {
				parent.fileDialogs(2);
			}
		}

	}

}
