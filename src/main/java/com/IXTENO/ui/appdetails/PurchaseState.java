package com.IXTENO.ui.appdetails;

/**
 * States of the sticker pack buy button in StickerDetailFragment, kept as int constants. IDLE is
 * the state a screen starts in and the one an owned but not yet installed pack returns to; LOCKED
 * freezes the button.
 */
final class PurchaseState {
    /** Owned in the store but not installed: the button offers to install or restore. */
    static final int IDLE = 0;
    /** The store or the server is being asked: the button shows progress. */
    static final int PURCHASING = 1;
    /** Priced in the store: the button shows the price and buys. */
    static final int ReadyToBuy = 2;
    /** Free to get: the button gets it. */
    static final int FreeInProgress = 3;
    /** Installed: the button is disabled. */
    static final int INSTALLED = 4;
    /** No billing or no such product: the button is disabled. */
    static final int ERROR_NO_BILLING_SERVICE = 5;
    /** The state no longer changes. */
    static final int LOCKED = 6;

    private PurchaseState() {
    }
}
