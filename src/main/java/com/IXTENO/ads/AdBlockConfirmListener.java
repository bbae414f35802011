/*
 * On confirmation, dismisses the dialog, slides the main activity's sliding menu back to its
 * content, then sends a BlockSponsorRequest for the ad's id through the conversation model.
 */
package com.IXTENO.ads;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.ui.dialogs.InfoDialog;

// Listener for when user confirms to block sponsor
final class AdBlockConfirmListener implements View.OnClickListener {

    final AdBlockClickListener parent;
    final InfoDialog dialog;
    
    AdBlockConfirmListener(AdBlockClickListener parent, InfoDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
        parent.activity.slidingMenuHelper.slidingMenu.showContent(true);
        // The request always uses the Banner placement, whatever context the ad was shown in.
        Alaska.getConversationModel().send(
                new BlockSponsorRequest(AdPlacement.Banner, parent.ad.id));
    }
}
