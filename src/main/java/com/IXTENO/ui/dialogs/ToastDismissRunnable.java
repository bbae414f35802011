/*
 * Timer task that ClickableToastDialog.onStart posts; running it dismisses the dialog once the set
 * duration has passed.
 */
package com.IXTENO.ui.dialogs;

final class ToastDismissRunnable implements Runnable {
    final ClickableToastDialog dialog;

    ToastDismissRunnable(ClickableToastDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
    }
}
