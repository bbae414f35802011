/*
 * Click listener that calls the picker's onHidden on every click, whichever view was clicked.
 */
package com.IXTENO.ui.views;

import android.view.View;

final class PickerSecondaryClickListener implements View.OnClickListener{

    PickerSecondaryClickListener(EphemeralPickerView pager){
        this.pager = pager;
    }

    public void onClick(View view) {
        pager.onHidden();
    }

    final EphemeralPickerView pager;
}
