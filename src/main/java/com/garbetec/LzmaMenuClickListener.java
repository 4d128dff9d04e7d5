/*
 * Handles taps on the LZMA options dialog, acting only while the browser shows the SD card folder.
 * Item 0 starts UnlzmaHereTask on a new thread, item 1 switches MainView into its LZMA selection
 * state, and item 2 opens file dialog 2. Both archive actions need the neutral state first.
 */
package com.garbetec;

import android.content.DialogInterface;

import com.garbetec.archive.ViewState;

class LzmaMenuClickListener implements DialogInterface.OnClickListener {

	final MainView parent;

	LzmaMenuClickListener(final MainView parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		if (parent.unzipView.isSDCardFolder()) {

			if (which == 0) {
				for (int i = 0; i < 10; i++) {
					System.gc();
				}

				// The task and thread are built before the state check, and the thread is started
				// only in the neutral state.
				final UnlzmaHereTask t = new UnlzmaHereTask(this);
				final Thread th = new Thread(t);

				if (parent.viewState == ViewState.NEUTRAL_STATE) {
					// Shows dialog 0 before starting. LZMA_STATE is pushed here rather than in
					// UnlzmaHereTask.
					parent.showDialog(0);
					th.start();
					parent.viewState = ViewState.LZMA_STATE;
					parent.viewStateStack.push(parent.viewState);
				}

			} else if (which == 1) {

				if (parent.viewState == ViewState.NEUTRAL_STATE) {

					for (int i = 0; i < 10; i++) {
						System.gc();
					}
					parent.setLzmaState();
				}

			} else if (which == 2) {
				parent.fileDialogs(2);
			}
		}
	}
}
