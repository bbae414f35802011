/*
 * Sends clicks on to the panel's cart listener when one is set.
 */
package com.IXTENO.ui;

import android.view.View;

final class PanelClickForwarder implements View.OnClickListener {
    final EmoticonInputPanel panel;

    PanelClickForwarder(EmoticonInputPanel emoticonInputPanel) {
        panel = emoticonInputPanel;
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, the click is dropped.
        if (panel.cartClickListener != null) {
            panel.cartClickListener.onClick(view);
        }
    }
}
