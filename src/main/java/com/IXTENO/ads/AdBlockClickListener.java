/*
 * Builds and shows a confirmation dialog when the block-sponsor entry is tapped. The title names
 * the sponsor, and the first line depends on the ad's subtype. The right button gets an
 * AdBlockConfirmListener and the left an AdBlockCancelListener, and each holds this listener so it
 * can reach the activity and the ad.
 */
package com.IXTENO.ads;

import android.view.View;

import com.IXTENO.R;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.dialogs.InfoDialog;

/**
 * Listener for when block sponsor is pressed from the menu.
 */
final class AdBlockClickListener implements View.OnClickListener {

    final MainActivity activity;
    final AdItem ad;

    AdBlockClickListener(
            final MainActivity activity,
            final AdItem ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public final void onClick(final View v) {
        final InfoDialog confirmDialog = new InfoDialog(activity);
        confirmDialog.setTitleText(activity.getResources().getString(
                R.string.update_list_menu_ads_block_sponsor, ad.sponsorName));
        // Only the Channel and Display subtypes get an explanatory first line; any other subtype
        // leaves the dialog with just its title.
        switch (ad.subType) {
        case Channel:
            confirmDialog.setFirstLine(activity.getResources().getString(
                    R.string.ad_block_channel, ad.sponsorName));
            break;
        case Display:
            confirmDialog.setFirstLine(activity.getResources().getString(
                    R.string.ad_block_sponsor, ad.sponsorName));
            break;
        default:
            break;
        }
        confirmDialog.setLeftTextRes(R.string.button_cancel);
        confirmDialog.setRightTextRes(R.string.button_block);
        // Both listeners receive the same dialog instance, so either button can dismiss it.
        confirmDialog.setRightClickListener(new AdBlockConfirmListener(this, confirmDialog));
        confirmDialog.setLeftClickListener(new AdBlockCancelListener(this, confirmDialog));
        confirmDialog.show();
    }
}
