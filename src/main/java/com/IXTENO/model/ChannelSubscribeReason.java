/*
 * Enumerates the values sent as the reason field of ChannelSubscribeRequest. Each label is the
 * lower camel case form of its constant name, for example ChannelPIN becomes channelPIN.
 * Unspecified gives an empty label.
 */
package com.IXTENO.model;

public enum ChannelSubscribeReason {
    Nfc("nfc"),
    Barcode("barcode"),
    ChannelPIN("channelPIN"),
    SocialInvitation("socialInvitation"),
    Search("search"),
    Ad("ad"),
    PromotedChannel("promotedChannel"),
    FeaturedChannel("featuredChannel"),
    ActiveText("activeText"),
    Unknown("unknown"),
    PushedChannel("pushedChannel"),
    PushedInvitation("pushedInvitation"),
    Unspecified("");
    
    private final String label;

    private ChannelSubscribeReason(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
