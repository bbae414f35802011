/*
 * Builds a partnerAppAdd message carrying the app id.
 */
package com.IXTENO.model;

public final class PartnerAppAddCommand extends Command {
    public PartnerAppAddCommand(String appId) {
        super("partnerAppAdd");
        put("appId", appId);
    }
}
