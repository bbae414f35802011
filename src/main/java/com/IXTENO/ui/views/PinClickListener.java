/*
 * On click, marks the pin's image as selected, then passes the pin itself, not the clicked view,
 * to the pin's listener if one is set.
 */
package com.IXTENO.ui.views;

import android.view.View;

final class PinClickListener implements View.OnClickListener{

    PinClickListener(EphemeralPickerPin pin){
        this.pin = pin;
    }

    public void onClick(View view) {
        pin.pinImage.setSelected(true);
        if (pin.clickListener != null)
            pin.clickListener.onClick(pin);
    }


    final EphemeralPickerPin pin;

}
