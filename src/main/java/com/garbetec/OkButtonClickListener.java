package com.garbetec;

import android.view.View;

import com.garbetec.archive.ViewState;

class OkButtonClickListener implements View.OnClickListener {

	final MainView parent;

	OkButtonClickListener(final MainView parent) {
		this.parent = parent;
	}

	/**
	 * One OK button serves every mode, and viewState picks the action. An unlisted state does
	 * nothing.
	 */
	@Override
	public void onClick(final View v) {

		if (parent.viewState == ViewState.UNZIP_STATE) {
			parent.confirmUnzip();
		} else if (parent.viewState == ViewState.PACK_ZIP_STATE) {

			parent.confirmPack();

		} else if (parent.viewState == ViewState.PACK_ENCRY_ZIP_STATE) {

			parent.confirmPack();
		} else if (parent.viewState == ViewState.DELETE_MULTIPLE) {
			// Delete needs at least one selected file. Otherwise a toast is shown and the state
			// stays.
			if (parent.packListView.getFilesToPack().size() > 0) {
				parent.fileDialogs(4);
			} else {
				parent.showToast(2131165280, 1);
			}
		} else if (parent.viewState == ViewState.MOVE_MULTIPLE) {

			if (parent.packListView.getFilesToPack().size() > 0) {

				// Move leaves the selection list for the file browser, with okFileOpBtn and
				// pasteCancelBtn shown; the state stays MOVE_MULTIPLE.
				parent.packOkBtn.setVisibility(View.GONE);
				parent.packCancelBtn.setVisibility(View.GONE);
				parent.packHintView.setVisibility(View.GONE);

				parent.packListView.setVisibility(View.GONE);
				parent.unzipView.setVisibility(View.VISIBLE);
				parent.okFileOpBtn.setVisibility(View.VISIBLE);
				parent.okFileOpBtn.setText(2131165257);
				parent.pasteCancelBtn.setVisibility(View.VISIBLE);

			} else {
				parent.showToast(2131165281, 1);
			}
		} else if (parent.viewState == ViewState.COPY_MULTIPLE) {

			// Same switch as move, but okFileOpBtn gets a different label and the state stays
			// COPY_MULTIPLE.
			if (parent.packListView.getFilesToPack().size() > 0) {

				parent.packOkBtn.setVisibility(View.GONE);
				parent.packCancelBtn.setVisibility(View.GONE);
				parent.packHintView.setVisibility(View.GONE);

				parent.packListView.setVisibility(View.GONE);
				parent.unzipView.setVisibility(View.VISIBLE);
				parent.okFileOpBtn.setVisibility(View.VISIBLE);
				parent.okFileOpBtn.setText(2131165267);
				parent.pasteCancelBtn.setVisibility(View.VISIBLE);

			} else {
				parent.showToast(2131165282, 1);
			}
		} else if (parent.viewState == ViewState.SEND_MULTIPLE_STATE) {
			parent.sendMultipleFiles();
		} else if (parent.viewState == ViewState.VIEW_ZIP_ARCHIVE_STATE) {
			parent.confirmZipArchiveView();
		} else if (parent.viewState == ViewState.VIEW_RAR_ARCHIVE_STATE) {
			parent.confirmRarArchiveView();
		} else if (parent.viewState == ViewState.UNGZIP_STATE) {
			parent.confirmUngzip();
		} else if (parent.viewState == ViewState.UNBZIP_STATE) {
			parent.confirmUnbzip();
		} else if (parent.viewState == ViewState.UNRAR_STATE) {
			parent.confirmUnrar();
		} else if (parent.viewState == ViewState.LZMA_STATE) {
			parent.confirmLzma();
		} else if (parent.viewState == ViewState.UNTAR_STATE) {
			parent.confirmUntar();
		}
	}

}
