/*
 * Logs a quick-share tap and selects the action whose number is stored in the tapped view's tag.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;

final class QuickShareClickListener implements View.OnClickListener {
    final EmoticonInputPanel panel;

    QuickShareClickListener(EmoticonInputPanel emoticonInputPanel) {
        panel = emoticonInputPanel;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("quickShareAction Clicked: " + view.getTag(), EmoticonInputPanel.class);
        // The tag must be an Integer; any other type throws ClassCastException.
        panel.setSelectedQuickShareAction(((Integer) view.getTag()));

    }
}
