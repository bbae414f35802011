/*
 * Handles panel callbacks for the profile screen. A reset saves the profile and finishes the
 * activity; a value of 0 from onTimebombChanged starts a barcode scan for the current user.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.PanelCallbacks;

final class ProfileOptionsCallback extends PanelCallbacks {
    final OwnProfileActivity activity;

    ProfileOptionsCallback(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void onReset() {
        this.activity.saveAndFinish();
    }

    @Override
    public final void onTimebombChanged(int i) {
        // Only 0 starts the scan, passing 1000 and the current user's URI; other values are
        // ignored.
        switch (i) {
            case 0:
                InviteManager.startBarcodeScan(this.activity, 1000, this.activity.model.getCurrentUserUri());
                return;
            default:
                return;
        }
    }
}
