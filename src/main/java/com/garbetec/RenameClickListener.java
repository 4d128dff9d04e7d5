/*
 * Dialog button handler for renaming targetFile. An empty name goes to dialog id 13. A name whose
 * extension differs from originalExtension goes to showOverwriteConfirm. A name with the same
 * extension is passed directly to renameFile with false.
 */
package com.garbetec;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

class RenameClickListener implements DialogInterface.OnClickListener {
    private final EditText inputField;
    final MainView mainView;
    private final String originalExtension;
    private final File targetFile;
    
    RenameClickListener(MainView pMainView, 
                        EditText pInputField,
                        String pOriginalExtension,
                        File pTargetFile) {
        
        mainView = pMainView;
        inputField = pInputField;
        originalExtension = pOriginalExtension;
        targetFile = pTargetFile;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if(inputField.getText().length()>0) {
            String newFileName = inputField.getText().toString();
            String newExtension = ""; 
            
            // Extract the new extension
            try {
                // The extension runs from the last dot to the end: "notes.txt" gives ".txt" and
                // "a.b.tar" gives ".tar". With no dot, lastIndexOf returns -1, substring(-1)
                // throws, and newExtension stays empty.
                newExtension = newFileName.substring(newFileName.lastIndexOf("."));
            }catch(StringIndexOutOfBoundsException e) {
                // no extension in file name
            }

            // The match ignores case, so ".TXT" equals ".txt". Any change of extension, including
            // dropping it, goes through showOverwriteConfirm instead of renaming at once.
            if(!originalExtension.equalsIgnoreCase(newExtension)) {
                mainView.mainView.showOverwriteConfirm(targetFile, newFileName);
            } else
                mainView.renameFile(targetFile, newFileName, false);

        } else mainView.mainView.fileDialogs(13);
    }
}
