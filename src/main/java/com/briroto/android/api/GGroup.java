package com.briroto.android.api;

import com.briroto.android.core.GArray;

/**
 * A group of users sharing tickets. getState() is 4 while the group is active.
 */
public interface GGroup extends GEventSink
{
    String getId();

    int getState();

    /**
     * The members; with includeSelf false the own user is left out.
     */
    GArray<GGroupMember> getMembers(boolean includeSelf);
}
