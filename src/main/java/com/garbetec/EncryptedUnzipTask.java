/*
 * Extracts an archive using the password typed into a dialog field. It posts a progress runnable
 * to the handler, stores the password on MainView, then chooses the extract call from MainView's
 * viewState and unzipPending. In UNZIP_STATE, unzipPending picks between the extract-to folder and
 * the current parent path. In VIEW_ZIP_ARCHIVE_STATE, only the entries listed by packList are
 * extracted. archiveJob must already be set on MainView, since every branch calls it.
 */
package com.garbetec;

import android.widget.EditText;

import com.garbetec.archive.ViewState;

/**
 * Runs off the UI thread, so every view change goes through the main view's handler.
 */
class EncryptedUnzipTask implements Runnable {
    /**
     * Read once when run starts, so the field must still hold the typed text at that point.
     */
    private final EditText passwordField;
    final ExtractClickListener listener;
    
    EncryptedUnzipTask(final ExtractClickListener pListener, final EditText pPasswordField) {
        listener  = pListener;
        passwordField = pPasswordField;
    }
    
    @Override
    public void run() {
        // This is posted rather than called directly because views may only be touched from the UI
        // thread.
        listener.mainView.handler.post(new ShowProgressRunnable(this));
        // The password is stored before the branches below so each extract call uses the password
        // typed at click time.
        listener.mainView.extractPassword = passwordField.getText().toString();

        // main unzip method
        if(listener.mainView.unzipPending &&
                listener.mainView.viewState == ViewState.UNZIP_STATE) {
            // All three branches use the same unziping text for the dialog.
            final String what = listener.mainView.getResources().getString(R.string.unziping);
            listener.mainView.showProgressDialog(what);

            // In extract-here mode the output goes into the unzip view's extract-to folder.
            listener.mainView.archiveJob.extract(listener.mainView.unzipView.getUNZIPSourceFilePath(),
                    listener.mainView.unzipView.getExtractToFolder(),
                    listener.mainView.extractPassword);
        }
        else 
            // main unzip method
            if(!listener.mainView.unzipPending &&
                    listener.mainView.viewState == ViewState.UNZIP_STATE) {
                final String what = listener.mainView.getResources().getString(R.string.unziping);
                listener.mainView.showProgressDialog(what);

                // Without extract-here, output goes to the unzip view's current parent path.
                listener.mainView.archiveJob.extract(listener.mainView.unzipView.getUNZIPSourceFilePath(),
                        listener.mainView.unzipView.getCurrentParentPath(),
                        listener.mainView.extractPassword);
            }
        else if(listener.mainView.viewState == ViewState.VIEW_ZIP_ARCHIVE_STATE) {
            final String what = listener.mainView.getResources().getString(R.string.unziping);
            listener.mainView.showProgressDialog(what);

            // The archive view state passes only the selected entries. Any other view state
            // extracts nothing.
            listener.mainView.archiveJob.extract(listener.mainView.unzipView.getUNZIPSourceFilePath(),
                    listener.mainView.unzipView.getExtractToFolder(),
                    listener.mainView.extractPassword,
                    listener.mainView.packList.getFilesToExtract());
        }
    }
}
