/*
 * Builds a groupClearSplat request with no arguments; optional flags select which kinds of items
 * are cleared.
 */
package com.IXTENO.group;

public final class GroupClearSplat extends Request {
    public GroupClearSplat() {
        super("groupClearSplat");
    }
    
    /**
     * Each include method puts its flag as true and returns this so that calls can be chained. A
     * flag whose method is not called is never put.
     */
    public final GroupClearSplat includeChats() { putParameter("chats", true); return this; }
    public final GroupClearSplat includeEvents() { putParameter("events", true); return this; }
    public final GroupClearSplat includeInvites() { putParameter("invites", true); return this; }
    public final GroupClearSplat includeLists() { putParameter("lists", true); return this; }
    public final GroupClearSplat includeMembers() { putParameter("members", true); return this; }
    public final GroupClearSplat includePictures() { putParameter("pictures", true); return this; }
}
