/*
 * Closes the block-sponsor confirmation dialog without sending any request when its cancel button
 * is tapped; AdBlockClickListener wires it to the left button.
 */
package com.IXTENO.ads;

import android.view.View;

import com.IXTENO.ui.dialogs.InfoDialog;

// Listener for when user cancels request to block sponsor
final class AdBlockCancelListener implements View.OnClickListener {
    
    final AdBlockClickListener parent;
    final InfoDialog dialog;
    
    AdBlockCancelListener(AdBlockClickListener parent, InfoDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
