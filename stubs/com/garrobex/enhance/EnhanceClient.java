/*
 * Stand-in for com.garrobex.enhance.EnhanceClient, the client of the maker's contact enhancement
 * service (which addresses belong to which BBM users), which is not in this tree and can't be
 * had. A plain stand-in that lets the app's code run: it knows nobody, so every address comes back
 * without enhancements, in the service's answer format (a JSON array of enhancements).
 */
package com.garrobex.enhance;

import android.content.Context;

import java.util.List;

public final class EnhanceClient {
    public EnhanceClient(Context context, String clientId, String devicePin) {
    }

    /**
     * The enhancements known for the addresses: none.
     */
    public String fetchEnhancements(List<String> ids) {
        return "[]";
    }
}
