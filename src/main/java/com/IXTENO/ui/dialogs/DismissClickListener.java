package com.IXTENO.ui.dialogs;

import android.content.DialogInterface;

/**
 * This is a click listener that simply dismisses the dialog that was clicked on.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    
    /**
     * Every click dismisses the dialog, whichever button was pressed.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
