package com.IXTENO.ui.dialogs;

/**
 * The payment choices of PurchaseOptionsDialog, kept as int constants; the chosen one is handed to
 * the dialog's IndexCallback.
 */
public final class PurchaseMethod {
    public static final int GOOGLE_PLAY = 1;
    /** Carrier billing. */
    public static final int BLACKBERRY = 2;

    private PurchaseMethod() {
    }
}
