/*
 * Click handler that starts the owning ProfilePinView's pinObserver monitor.
 */
package com.IXTENO.ui;

import android.view.View;

final class PinRefreshClickListener implements View.OnClickListener {
    final ProfilePinView owner;

    PinRefreshClickListener(ProfilePinView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        this.owner.pinObserver.start();
    }
}
