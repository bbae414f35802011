/*
 * Names the list an entry belongs to; selects ItemFilter's compared text.
 */
package com.IXTENO.invite;

public enum ItemSource {
    IncomingAds, IncomingBBM, IncomingGroup, InivteToBBM, FoundFriends, OutgoingInvites;
}
