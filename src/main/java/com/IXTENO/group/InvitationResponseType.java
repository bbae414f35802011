package com.IXTENO.group;

/**
 * Responses to a group invitation. toString gives the responseType wire string, which is empty for
 * Unspecified.
 */
public enum InvitationResponseType {
    Accept ("Accept"),
    DeclineDontSendResponse ("DeclineDontSendResponse"),
    DeclineSendResponse ("DeclineSendResponse"),
    Unspecified ("")
    ;
    
    private final String value;
    private InvitationResponseType(String value) {
        this.value = value;
    }
    
    public final String toString() { return value; }
}
