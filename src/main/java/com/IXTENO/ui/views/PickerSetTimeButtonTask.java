/*
 * Monitor task that labels the picker's set-time button Send when the timeable-content value is
 * true and OK otherwise. It reads that value on each evaluation.
 */
package com.IXTENO.ui.views;

import android.widget.Button;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;

final class PickerSetTimeButtonTask extends ObservableMonitor {

    PickerSetTimeButtonTask(EphemeralPickerView p) {
        super((byte) 0);
        pager = p;
    }

    @Override
    protected void evaluate() {
        Button button = (Button)pager.findViewById(R.id.ephemeral_picker_set_time);
        if (pager.timeableContent.getValue().booleanValue())
            button.setText(R.string.send);
        else
            button.setText(R.string.ok);
    }

    final EphemeralPickerView pager;
}
