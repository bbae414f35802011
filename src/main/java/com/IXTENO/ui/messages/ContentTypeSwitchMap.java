/*
 * Builds a lookup table from MessageType ordinals to small case numbers once, when the class
 * loads, so code in this package can branch on a message type through plain integers.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.model.MessageType;

// maps MessageType ordinals to switch case indices
final class ContentTypeSwitchMap {

    /**
     * Indexed by MessageType.ordinal(). The listed types get 1 through 17 in the order below, and
     * any constant not listed keeps the default 0. For example, the slot at CallEvent.ordinal()
     * holds 12.
     */
    static final int[] messageTypeIndex;

    static {
        // Sized from the enum's constant count at run time, so every ordinal has a slot.
        messageTypeIndex = new int[MessageType.values().length];

        // Each assignment has its own try. If a constant is missing from MessageType at run time
        // it raises NoSuchFieldError, which leaves only that slot at 0 and lets the other entries
        // and class loading go on.
        try {
            messageTypeIndex[MessageType.Text.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.Ping.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.Broadcast.ordinal()] = 3;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.ContactReInvite.ordinal()] = 4;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.ContactInvite.ordinal()] = 5;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.ConfIncomingInviteReq.ordinal()] = 6;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.ChannelInvitation.ordinal()] = 7;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.KeyExchange.ordinal()] = 8;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.PictureTransfer.ordinal()] = 9;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.HighQualityPictureReq.ordinal()] = 10;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.FileTransfer.ordinal()] = 11;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.CallEvent.ordinal()] = 12;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.Location.ordinal()] = 13;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.Sticker.ordinal()] = 14;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.TextWithContext.ordinal()] = 15;
        } catch (final NoSuchFieldError e) {
        }

        try {
            messageTypeIndex[MessageType.SharedAd.ordinal()] = 16;
        } catch (final NoSuchFieldError e) {
        }

        try {
            // Unspecified gets 17 rather than 0, so it stays distinct from types that have no
            // entry.
            messageTypeIndex[MessageType.Unspecified.ordinal()] = 17;
        } catch (final NoSuchFieldError e) {
        }
    }

}
