/*
 * Dismisses the ClickableToastDialog when its message is tapped, which also cancels the pending
 * auto-dismiss timer.
 */
package com.IXTENO.ui.dialogs;

import android.view.View;

final class ToastDismissClickListener implements View.OnClickListener {
    final ClickableToastDialog dialog;

    ToastDismissClickListener(ClickableToastDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
