/*
 * Takes the folder name typed into nameField: a non-empty name is stored in MainView.newFolderName
 * and createFolder is called, while an empty field opens file dialog 7 instead.
 */
package com.garbetec;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameDialogListener implements DialogInterface.OnClickListener
{
	private final EditText nameField;
	final MainView mainView;

	RenameDialogListener(
			MainView a_mainView,
			EditText a_nameField)
	{
		this.mainView = a_mainView;
		this.nameField = a_nameField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(nameField.getText().length() > 0)
		{
			mainView.newFolderName = nameField.getText().toString();
			mainView.createFolder();
		}
		else
		{
			mainView.mainView.fileDialogs(7);
		}
	}
}
