/*
 * Panel callbacks for the reports screen. Only onReset acts, and it behaves like the back button;
 * keyboard-shown and timebomb-changed events are ignored.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class ChannelReportsMenuListener extends PanelCallbacks {
    final ChannelReportsActivity activity;

    ChannelReportsMenuListener(ChannelReportsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onKeyboardShown() {
    }

    @Override
    public final void onReset() {
        this.activity.onBackPressed();
    }

    @Override
    public final void onTimebombChanged(int itemId) {
    }
}
