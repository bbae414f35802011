package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

final class TimebombToggleListener implements View.OnClickListener {
    final EmoticonInputPanel panel;

    TimebombToggleListener(EmoticonInputPanel emoticonInputPanel) {
        panel = emoticonInputPanel;
    }

    @Override
    public final void onClick(View view) {
            BbmLog.logGestureEvent("toggleTimebombPanel", EmoticonInputPanel.class);
            // When disabled, only a toast shows and the mode is unchanged; opening goes through
            // ephemeralMonitor, while closing is direct.
            if (panel.timebombEnabled == false) {
               ToastUtil.showToast(R.string.ephemeral_picker_disabled);
            } else if (panel.lowerPanelMode == LowerPanel.Timebomb) {
                panel.setLowerPanel(LowerPanel.Keyboard);
            } else {
              panel.ephemeralMonitor.start();
            }
    }
}
