/*
 * Left-button handler for the enable-location dialog: it logs the tap under the LocationUtils tag
 * and only dismisses the dialog.
 */
package com.IXTENO.util;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InfoDialog;

final class LocationDialogCancelListener implements View.OnClickListener
{
    final InfoDialog dialog;
    
    LocationDialogCancelListener(final InfoDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View v) {
        BbmLog.logGestureEvent("showEnableLocationDialog left button clicked", LocationUtils.class);
        this.dialog.dismiss();
    }
}
