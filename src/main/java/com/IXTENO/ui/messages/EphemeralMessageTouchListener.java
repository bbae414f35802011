/*
 * Forwards the start of a press on an ephemeral bubble to the holder's view model, together with
 * the metadata from the holder's latest bind.
 */
package com.IXTENO.ui.messages;

import android.view.MotionEvent;
import android.view.View;

import com.IXTENO.model.MessageView;

final class EphemeralMessageTouchListener implements View.OnTouchListener {
    final EphemeralMessageHolder owner;
    MessageView meta;

    private EphemeralMessageTouchListener(EphemeralMessageHolder holder) {
        owner = holder;
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    EphemeralMessageTouchListener(EphemeralMessageHolder holder, byte unused) {
        this(holder);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only the start of a press is reported.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.viewModel.onPress(meta, true, null);
        }
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }
}
