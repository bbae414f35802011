/*
 * Click handler that opens the custom PIN shop through the owning ProfilePinView.
 */
package com.IXTENO.ui;

import android.view.View;

final class PinActionClickListener implements View.OnClickListener {
    final ProfilePinView owner;

    PinActionClickListener(ProfilePinView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        this.owner.openCustomPinShop();
    }
}
