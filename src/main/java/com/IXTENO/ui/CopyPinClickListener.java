/*
 * Copies the owning ProfilePinView's PIN to the clipboard when clicked and shows a long
 * confirmation toast.
 */
package com.IXTENO.ui;

import android.content.ClipData;
import android.view.View;

import android.widget.Toast;
import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

final class CopyPinClickListener implements View.OnClickListener {
    final ProfilePinView owner;

    CopyPinClickListener(ProfilePinView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens when the pin text view is absent or the PIN is empty.
        if (this.owner.pinText != null && !this.owner.pin.isEmpty()) {
            // In the REGULAR state the PIN is copied in upper case, so "ab12" becomes "AB12"; in
            // other states it is copied as stored.
            ClipData pin = ClipData.newPlainText("simple text", this.owner.state == PinState.REGULAR ? this.owner.pin.toUpperCase() : this.owner.pin);
            ToastUtil.copyToClipboard(this.owner.context, pin);
            ToastUtil.showToast(this.owner.context, this.owner.context.getResources().getString(R.string.pin_copied), Toast.LENGTH_LONG);
        }
    }
}
