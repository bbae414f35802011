package com.IXTENO.group;

/**
 * Kinds of splat that GroupClearSplatGroup can clear. toString gives the text it sends, which is
 * empty for Unspecified.
 */
public enum SplatType {
    Chats("Chats"),
    Pictures("Pictures"),
    Lists("Lists"),
    Calendar("Calendar"),
    Members("Members"),
    Unspecified("");
    
    private final String value;
    private SplatType(String type) {
        value = type;
    }
    public final String toString() { return value; }
}
