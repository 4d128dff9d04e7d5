/*
 * Copies every path in the pack list into the folder shown by unzipView. It resolves the
 * destination folder first and stops early when the first entry already lives there. Otherwise it
 * sums the sizes of all entries into the shared ArchiveProgress counters, shows the progress
 * dialog and hands the list to fileManager.copyEntriesToView along with the view's handler.
 * fileManager must already be set on the view, because both the early exit and the copy call use
 * it.
 */
package com.garbetec;

import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.FileManagerApp;

import java.io.File;
import java.util.ArrayList;

class CopySelectedRunnable implements Runnable {
    final MainView view;

    CopySelectedRunnable(MainView mainView) {
        this.view = mainView;
    }

    public void run() {
        // filesToPack must hold at least one path, because index 0 is read without a check.
        int i = 0;
        // The same list object is passed unchanged to copyEntriesToView below.
        ArrayList filesToPack = this.view.packList.getFilesToPack();
        int size = filesToPack.size();
        // The destination is the selected entry's folder; a selected file is replaced by its
        // parent.
        File file = this.view.unzipView.file;
        if (file.isFile()) {
            file = file.getParentFile();
        }
        // Only the first entry's parent is compared, ignoring case. A match hides progress,
        // detaches the listener and skips packing.
        if (new File((String) filesToPack.get(0)).getParentFile().getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())) {
            this.view.handler.post(new ProgressHideTask(this));
            this.view.fileManager.removeListener(this.view.mainView);
            return;
        }
        // Sizes accumulate into totalSize. percent is recomputed each pass, so the final value
        // covers all entries.
        while (i < size) {
            File entry = new File((String) filesToPack.get(i));
            if (entry.isFile()) {
                ArchiveProgress.totalSize += entry.length();
            } else {
                ArchiveProgress.totalSize += FileManagerApp.getDirectorySize(entry);
            }
            try {
                ArchiveProgress.percent = ArchiveProgress.totalSize / 100.0;
            } catch (ArithmeticException e) {
                ArchiveProgress.percent = 1.0d;
            }
            i++;
        }
        // Sizes are summed first, so totalSize and percent hold their final values before
        // copyEntriesToView starts.
        this.view.showProgressDialog(this.view.getResources().getString(R.string.packOperation));
        this.view.fileManager.copyEntriesToView(filesToPack, this.view.unzipView, this.view.handler);
    }
}
