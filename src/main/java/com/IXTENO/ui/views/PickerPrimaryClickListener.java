/*
 * Click listener that clears the picker by calling its onCleared whenever the attached view is
 * clicked.
 */
package com.IXTENO.ui.views;

import android.view.View;

final class PickerPrimaryClickListener implements View.OnClickListener{

    PickerPrimaryClickListener(EphemeralPickerView pager){
        this.pager = pager;
    }
    @Override
    public void onClick(View view) {
        pager.onCleared();
    }

    final EphemeralPickerView pager;
}
