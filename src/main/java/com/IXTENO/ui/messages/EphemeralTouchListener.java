/*
 * Forwards a press on a received ephemeral picture to the shared state, with the metadata and
 * transfer set by EphemeralPictureHolder.
 */
package com.IXTENO.ui.messages;

import android.view.MotionEvent;
import android.view.View;

import com.IXTENO.model.MessageView;
import com.IXTENO.model.PictureTransfer;

final class EphemeralTouchListener implements View.OnTouchListener {
    final EphemeralPictureHolder owner;

    PictureTransfer transfer;
    MessageView metadata;

    EphemeralTouchListener(EphemeralPictureHolder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.sharedState.onPress(metadata, false, transfer);
        }
        // Returning true consumes every event, so the rest of the gesture keeps coming to this
        // view.
        return true;
    }

}
