/*
 * Payment option action that reports PurchaseMethod.GOOGLE_PLAY to the dialog's IndexCallback. It
 * does nothing when no callback is set.
 */
package com.IXTENO.ui.dialogs;

final class PurchaseGooglePlayAction implements PaymentActionCallback
{
    final PurchaseOptionsDialog dialog;

    PurchaseGooglePlayAction(final PurchaseOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction() {
        if (this.dialog.callback != null) {
            this.dialog.callback.onIndexSelected(PurchaseMethod.GOOGLE_PLAY);
        }
    }
}
