/*
 * Payment option action that reports PurchaseMethod.BLACKBERRY to the dialog's IndexCallback. It
 * does nothing when no callback is set.
 */
package com.IXTENO.ui.dialogs;

final class PurchaseBlackberryAction implements PaymentActionCallback
{
    final PurchaseOptionsDialog dialog;

    PurchaseBlackberryAction(final PurchaseOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction() {
        if (this.dialog.callback != null) {
            this.dialog.callback.onIndexSelected(PurchaseMethod.BLACKBERRY);
        }
    }
}
