/*
 * Handles the cancel of a dialog shown by BbidErrorActivity by clearing the activity's dialog
 * through a static helper and then finishing the activity.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

final class BbidErrorCancelListener
    implements DialogInterface.OnCancelListener
{
    final BbidErrorActivity activity;

    BbidErrorCancelListener(BbidErrorActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        // clearDialog runs before finish(), so a cancel always does both.
        BbidErrorActivity.clearDialog(activity);
        activity.finish();
    }
}
