/*
 * Names the two entitlement kinds. toString gives the wire labels ephemeralEntitlement and
 * recallEntitlement.
 */
package com.IXTENO.model;

public enum EntitlementKind {
    EPHEMERAL("ephemeralEntitlement"),
    RECALL("recallEntitlement");
    
    private final String label;

    private EntitlementKind(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
