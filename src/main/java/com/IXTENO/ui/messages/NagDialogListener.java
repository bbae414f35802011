/*
 * Positive button of the high-quality image prompt: turns on the global auto-large-pictures
 * setting in the data store, then dismisses the item's confirmDialog.
 */
package com.IXTENO.ui.messages;

import android.content.DialogInterface;

import com.IXTENO.model.BbmdsModel;

final class NagDialogListener
        implements DialogInterface.OnClickListener
{
    final AcceptClickListener owner;

    NagDialogListener(AcceptClickListener acceptclicklistener)
    {
        owner = acceptclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        BbmdsModel dataStore = owner.owner.dataStore;
        dataStore.setAutoLargePicturesGlobal(true);
        owner.owner.confirmDialog.dismiss();
    }
}
