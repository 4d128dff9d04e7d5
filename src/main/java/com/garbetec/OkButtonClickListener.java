/*
 * Routes the OK button by MainView's current view state, so one button confirms whichever mode a
 * menu entered. Pack states open the pack dialog, and archive states start their matching
 * extraction. The multi-file states first check that the selection list holds at least one file.
 * Delete then asks through file dialog 4 and send shares the selection. Move and copy swap the
 * selection list for the file browser so the user can pick the destination. A state with no
 * branch, such as neutral, makes the tap do nothing.
 */
package com.garbetec;

import android.view.View;
import android.widget.Toast;

import com.garbetec.archive.ViewState;

class OkButtonClickListener implements View.OnClickListener {

	final MainView parent;

	OkButtonClickListener(final MainView parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final View v) {

		if (parent.viewState == ViewState.UNZIP_STATE) {
			parent.checkSource();
		} else if (parent.viewState == ViewState.PACK_ZIP_STATE) {

			parent.startPackDialog();

		} else if (parent.viewState == ViewState.PACK_ENCRY_ZIP_STATE) {

			parent.startPackDialog();
		} else if (parent.viewState == ViewState.DELETE_MULTIPLE) {
			// An empty selection shows a toast instead of the confirm dialog, so delete never runs
			// on nothing.
			if (parent.packList.getFilesToPack().size() > 0) {
				parent.fileDialogs(4);
			} else {
				parent.showToastResource(R.string.none_to_delete, Toast.LENGTH_LONG);
			}
		} else if (parent.viewState == ViewState.MOVE_MULTIPLE) {

			// The view state is left as is here, so the next confirm comes from okFileOpBtn rather
			// than this button.
			if (parent.packList.getFilesToPack().size() > 0) {

				// Move leaves the selection list for the file browser, with okFileOpBtn and
				// fileOpCancelBtn shown; the state stays MOVE_MULTIPLE.
				parent.primaryButton.setVisibility(View.GONE);
				parent.secondaryButton.setVisibility(View.GONE);
				parent.packHintView.setVisibility(View.GONE);

				parent.packList.setVisibility(View.GONE);
				parent.unzipView.setVisibility(View.VISIBLE);
				parent.okFileOpBtn.setVisibility(View.VISIBLE);
				parent.okFileOpBtn.setText(R.string.move_here);
				parent.fileOpCancelBtn.setVisibility(View.VISIBLE);

			} else {
				parent.showToastResource(R.string.none_to_move, Toast.LENGTH_LONG);
			}
		} else if (parent.viewState == ViewState.COPY_MULTIPLE) {

			// Copy hides and shows the same views as move. Only the paste label on okFileOpBtn
			// differs.
			if (parent.packList.getFilesToPack().size() > 0) {

				parent.primaryButton.setVisibility(View.GONE);
				parent.secondaryButton.setVisibility(View.GONE);
				parent.packHintView.setVisibility(View.GONE);

				parent.packList.setVisibility(View.GONE);
				parent.unzipView.setVisibility(View.VISIBLE);
				parent.okFileOpBtn.setVisibility(View.VISIBLE);
				parent.okFileOpBtn.setText(R.string.msg_paste);
				parent.fileOpCancelBtn.setVisibility(View.VISIBLE);

			} else {
				parent.showToastResource(R.string.none_to_copy, Toast.LENGTH_LONG);
			}
		} else if (parent.viewState == ViewState.SEND_MULTIPLE_STATE) {
			parent.shareSelected();
		} else if (parent.viewState == ViewState.VIEW_ZIP_ARCHIVE_STATE) {
			parent.extractSelected();
		} else if (parent.viewState == ViewState.VIEW_RAR_ARCHIVE_STATE) {
			parent.unrarSelected();
		} else if (parent.viewState == ViewState.UNGZIP_STATE) {
			parent.startUngzip();
		} else if (parent.viewState == ViewState.UNBZIP_STATE) {
			parent.startUnbzip();
		} else if (parent.viewState == ViewState.UNRAR_STATE) {
			parent.startUnrar();
		} else if (parent.viewState == ViewState.LZMA_STATE) {
			parent.startUnlzma();
		} else if (parent.viewState == ViewState.UNTAR_STATE) {
			parent.startUntar();
		}
	}

}
