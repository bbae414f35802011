package com.IXTENO.ui.activities;

import android.view.View;

/**
 * ChannelPostFocusListener
 * Shows the message count view only while the observed view has focus.
 */
final class ChannelPostFocusListener implements View.OnFocusChangeListener {
    final AddChannelPostActivity activity;

    ChannelPostFocusListener(AddChannelPostActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onFocusChange(View v, boolean rc) {
        // rc is the focus state. GONE rather than INVISIBLE leaves no gap when unfocused.
        if(rc) {
            activity.messageCountView.setVisibility(View.VISIBLE);
        } else {
            activity.messageCountView.setVisibility(View.GONE);
        }
    }
}
