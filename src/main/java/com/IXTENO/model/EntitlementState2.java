/*
 * Snapshot of an entitlement: entitled is true only for EntitlementState.ENTITLED, and the visible
 * flag and count are copied from the constructor arguments.
 */
package com.IXTENO.model;

public final class EntitlementState2 {
    public int count;
    public boolean entitled;
    final BbmdsModel owner;
    public boolean visible;

    EntitlementState2(BbmdsModel bbmdsModel, EntitlementState entitlementState, boolean z, int i) {
        this.owner = bbmdsModel;
        this.entitled = entitlementState == EntitlementState.ENTITLED ? true : false;
        this.visible = z;
        this.count = i;
    }
}
