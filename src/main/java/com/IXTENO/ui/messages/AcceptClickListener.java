/*
 * Handles a tap on a transfer bubble's accept button. For a picture transfer, when automatic large
 * pictures are off and the prompt flag is not yet set, it sets the flag and shows a dialog about
 * high-quality images. The dialog is stored in the item's confirmDialog so the dialog listeners
 * can close it. The transfer is then reported as added in every case, whether or not the dialog
 * was shown.
 */
package com.IXTENO.ui.messages;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;

final class AcceptClickListener
        implements View.OnClickListener
{
    final FileTransferItem owner;

    AcceptClickListener(FileTransferItem fileTransferItem)
    {
        owner = fileTransferItem;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logWarningMessage("Accept Clicked", FileTransferItem.class);
        boolean nagShown = PreferenceManager.getDefaultSharedPreferences(owner.context).getBoolean("hd_request_nag_prompt", false);
        if((!owner.dataStore.isAutoLargePictures()) && owner.isPictureTransfer && !nagShown)
        {
            SharedPreferences.Editor editor = Alaska.getPreferences().edit();
            editor.putBoolean("hd_request_nag_prompt", true);
            editor.commit();
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
            builder.setTitle(owner.context.getResources().getString(R.string.hdimage_prompt_title));
            builder.setMessage(owner.context.getResources().getString(R.string.hdimage_prompt_message));
            builder.setPositiveButton(owner.context.getResources().getString(R.string.button_ok), new NagDialogListener(this));
            builder.setNegativeButton(owner.context.getResources().getString(R.string.button_cancel), new DismissClickListener(this));
            owner.confirmDialog = builder.create();
            // Touches outside the dialog do not cancel it.
            owner.confirmDialog.setCanceledOnTouchOutside(false);
            owner.confirmDialog.show();
        }
        // Runs right after show() without waiting for a button, because the dialog does not block.
        owner.transferHandler.onAdded(owner.message);
    }
}
