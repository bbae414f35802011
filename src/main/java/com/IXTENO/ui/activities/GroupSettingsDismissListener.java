/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed, and leaves
 * the settings activity untouched.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

final class GroupSettingsDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    final GroupSettingsActivity activity;

    GroupSettingsDismissListener(GroupSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
