/*
 * Acts on a choice from the RAR options dialog by starting background tasks or switching MainView
 * into a RAR mode, guarded by the neutral state.
 */
package com.garbetec;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.garbetec.archive.ViewState;

class RarMenuClickListener implements DialogInterface.OnClickListener {

	final MainView parent;

	RarMenuClickListener(final MainView parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		// In the SD card folder, 0 runs UnrarHereTask, 1 extracts to a folder, 2 lists entries and 3
		// opens file operations. Elsewhere only 0 is handled.
		if (parent.unzipView.isSDCardFolder()) {

			if (which == 0) {

				final UnrarHereTask t = new UnrarHereTask(this);

				final Thread th = new Thread(t);

				// UNRAR_STATE is set and pushed on this thread only after the task thread starts,
				// and the title progress bar shows while it works.
				if (parent.viewState == ViewState.NEUTRAL_STATE) {
					parent.titleProgressBar.setVisibility(View.VISIBLE);
					th.start();
					parent.viewState = ViewState.UNRAR_STATE;
					parent.viewStateStack.push(parent.viewState);
				}

			} else if (which == 1) {

				if (parent.viewState == ViewState.NEUTRAL_STATE) {
					parent.setUnrarState();
				}

			} else if (which == 2) {

				if (parent.viewState == ViewState.NEUTRAL_STATE) {

					// ViewRarTask sets and pushes VIEW_RAR_ARCHIVE_STATE itself on its worker
					// thread, unlike item 0, which sets its state here.
					final ViewRarTask t = new ViewRarTask(this);

					final Thread th = new Thread(t);

					if (parent.viewState == ViewState.NEUTRAL_STATE) {
						th.start();
					} else {
						parent.showToastResource(R.string.busy_try_later, Toast.LENGTH_LONG);
					}
				}

			} else if (which == 3) {
				parent.fileDialogs(2);
			}

		} else {
			if (which == 0) {
				if (parent.viewState == ViewState.NEUTRAL_STATE) {
					// Outside the SD card folder, item 0 only enters the RAR selection state and
					// starts no task.
					parent.setUnrarState();
				}
			}
		}

	}
}
