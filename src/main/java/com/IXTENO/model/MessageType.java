/*
 * Lists the kinds of chat message, each with a wire string equal to its name except Unspecified,
 * whose string is empty. Wire strings are turned back into constants through a table built on the
 * first lookup.
 */
package com.IXTENO.model;

import java.util.Hashtable;

public enum MessageType {
    Text("Text"),
    Ping("Ping"),
    Broadcast("Broadcast"),
    /**
     * This constant shares its name with java.lang.System, so inside this enum an unqualified
     * System means the constant, not the class.
     */
    System("System"),
    FileTransfer("FileTransfer"),
    PictureTransfer("PictureTransfer"),
    HighQualityPictureReq("HighQualityPictureReq"),
    ConfIncomingInviteReq("ConfIncomingInviteReq"),
    ConfOutgoingInviteReq("ConfOutgoingInviteReq"),
    ConfOutgoingInviteReqDenied("ConfOutgoingInviteReqDenied"),
    ConfWeJoined("ConfWeJoined"),
    ConfInvited("ConfInvited"),
    ConfUserJoined("ConfUserJoined"),
    ConfUserLeft("ConfUserLeft"),
    ChannelParticipantLeft("ChannelParticipantLeft"),
    Location("Location"),
    ContactReInvite("ContactReInvite"),
    ContactInvite("ContactInvite"),
    CallEvent("CallEvent"),
    ChannelInvitation("ChannelInvitation"),
    TextWithContext("TextWithContext"),
    Sticker("Sticker"),
    SharedAd("SharedAd"),
    KeyExchange("KeyExchange"),
    ProtectionEnabled("ProtectionEnabled"),
    ProtectionDisabled("ProtectionDisabled"),
    ProtectedMessageRejected("ProtectedMessageRejected"),
    Unspecified("");
	
	private final String value;
	private static Hashtable<String, MessageType> lookupTable;
	
	private MessageType(String value) {
	    this.value = value;
	}
	
    /**
     * Null or unlisted text returns Unspecified instead of failing. Because every wire string is
     * distinct, toString output always maps back to its own constant.
     */
    public static MessageType fromValue(String text_) {
        if (lookupTable==null) {
            Hashtable<String, MessageType> table = new Hashtable<String, MessageType>();
            for (MessageType item : values()) {
                table.put(item.value, item);
            }
            lookupTable = table;
        }
        MessageType ret = null;
        if (text_ != null) {
            ret = lookupTable.get(text_);
        }
        if (ret == null) {
            ret = Unspecified;
        }
        return ret;
    }
	
	@Override
	public final String toString() {
		return value;
	}
}
