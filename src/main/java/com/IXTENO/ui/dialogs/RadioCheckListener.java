/*
 * Makes RadioDialog's two radio buttons mutually exclusive: checking one unchecks the other and
 * enables the right button. Unchecking a button does nothing.
 */
package com.IXTENO.ui.dialogs;

import android.widget.CompoundButton;

final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RadioDialog owner;

    RadioCheckListener(RadioDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView == owner.firstRadio) {
                // setChecked(false) calls this listener again with isChecked false, which the
                // outer check ignores, so the calls do not loop.
                owner.secondRadio.setChecked(false);
            } else {
                owner.firstRadio.setChecked(false);
            }
            owner.rightButton.setEnabled(true);
        }
    }
}
