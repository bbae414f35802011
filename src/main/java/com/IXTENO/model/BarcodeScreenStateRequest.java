/*
 * Builds a barcodeScreenState command from a hash and the state's string label.
 */
package com.IXTENO.model;

public final class BarcodeScreenStateRequest extends Command {
    /**
     * This constructor is package-private, so code outside the package uses
     * RequestFactory.barcodeScreenState.
     */
    BarcodeScreenStateRequest(String hash, BarcodeScreenState state) {
        super("barcodeScreenState");
        put("hash", hash);
        put("state", state.toString());
    }
}
