/*
 * Closes ProfileDefaultIconActivity from onReset, without logging and without setting a result.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class ProfileDefaultIconBackAction extends PanelCallbacks {
    final ProfileDefaultIconActivity activity;

    ProfileDefaultIconBackAction(ProfileDefaultIconActivity profileDefaultIconActivity) {
        this.activity = profileDefaultIconActivity;
    }

    @Override
    public final void onReset() {
        this.activity.finish();
    }
}
