package com.IXTENO.ui.appdetails;

import com.IXTENO.ui.dialogs.PurchaseMethod;

// Maps the payment choices of PurchaseOptionsDialog to the cases of the listeners that launch the
// purchase: case 1 pays through Google Play, case 2 through carrier billing.
final class OptionSwitchMap {
    static final int[] indices = new int[2];

    static {
        // Slot method - 1 holds the case number.
        indices[PurchaseMethod.GOOGLE_PLAY - 1] = 1;
        indices[PurchaseMethod.BLACKBERRY - 1] = 2;
    }

    private OptionSwitchMap() {
    }
}
