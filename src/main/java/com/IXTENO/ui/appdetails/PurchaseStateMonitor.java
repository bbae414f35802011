package com.IXTENO.ui.appdetails;

import com.IXTENO.async.AutoMonitor;

/**
 * Waits until the store has answered for the app's offers, then, when the screen was opened to go
 * straight to the purchase, opens it once.
 */
final class PurchaseStateMonitor extends AutoMonitor {
    final AppDetailsFragment fragment;

    PurchaseStateMonitor(AppDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        if (!fragment.inventoryResult.getValue()) {
            return false;
        }
        // The inventory error leaves the buy button disabled, and then there is nothing to buy.
        if (fragment.gotoPurchase && fragment.isAdded() && fragment.buyButton.isEnabled()) {
            AppDetailsFragment.clearGotoPurchase(fragment);
            fragment.evaluate();
        }
        return true;
    }
}
