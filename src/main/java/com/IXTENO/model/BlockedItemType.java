/*
 * Enumerates the kinds of items that go in the types list of AddUserBlockedItemRequest. Each
 * constant's toString label matches its name, except Unspecified, whose label is empty.
 */
package com.IXTENO.model;

public enum BlockedItemType {
    All("All"),
    ContactInvitation("ContactInvitation"),
    NowPlaying("NowPlaying"),
    IncomingMessage("IncomingMessage"),
    RecentUpdateDisplayName("RecentUpdateDisplayName"),
    RecentUpdatePersonalMessage("RecentUpdatePersonalMessage"),
    RecentUpdateAvatar("RecentUpdateAvatar"),
    RecentUpdateApp("RecentUpdateApp"),
    Unspecified("");
    
    private final String label;

    private BlockedItemType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
