/*
 * Right-button handler for the dialog that DeletePictureDialogCheck builds: it deletes using the
 * inverse of the first checkbox and then dismisses the dialog.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.ui.dialogs.InfoCheckboxesDialog;

final class DeleteForAllClickListener implements View.OnClickListener
{
	DeleteForAllClickListener(DeletePictureDialogCheck dialogCheck, InfoCheckboxesDialog someWindow)
	{
		deleteCheck = dialogCheck;
		dialog =  someWindow;
	}
    
	@Override
	public final void onClick(View v)
	{
		// A checked first checkbox calls deletePicture(false); an unchecked one calls
		// deletePicture(true).
		deleteCheck.activity.deletePicture(!dialog.firstCheckbox.isChecked());
		dialog.dismiss();
	}
	
	final DeletePictureDialogCheck deleteCheck;
	final InfoCheckboxesDialog dialog;
}
