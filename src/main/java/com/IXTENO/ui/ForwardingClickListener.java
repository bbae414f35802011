/*
 * Forwards clicks to the share-button listener that the ProfilePinView holds at click time. That
 * listener can be set or replaced after this object is built, and a null listener makes the click
 * do nothing.
 */
package com.IXTENO.ui;

import android.view.View;

final class ForwardingClickListener implements View.OnClickListener {
    final ProfilePinView owner;

    ForwardingClickListener(ProfilePinView profilePinView) {
        this.owner = profilePinView;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.shareButtonClickListener != null) {
            this.owner.shareButtonClickListener.onClick(v);
        }
    }
}
