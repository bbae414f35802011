package com.IXTENO.ui.dialogs;

import android.view.MotionEvent;
import android.view.View;

final class PassphraseTouchListener implements View.OnTouchListener {
    final ProtectedKeyExchangeDialog dialog;

    PassphraseTouchListener(ProtectedKeyExchangeDialog dialog) {
        this.dialog = dialog;
    }

    // Clears the field when the clear icon at its right edge is tapped
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A hit is any x past the width minus the right padding minus the icon
        // width.
        if (this.dialog.passphraseField.getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP && event.getX() > ((float) ((this.dialog.passphraseField.getWidth() - this.dialog.passphraseField.getPaddingRight()) - this.dialog.clearIcon.getIntrinsicWidth()))) {
            this.dialog.passphraseField.setText("");
            this.dialog.passphraseField.setCompoundDrawables(null, null, null, null);
        }
        // Returning false lets the field still handle the touch for focus and cursor.
        return false;
    }
}
