package com.briroto.android.lib;

import com.briroto.android.api.GGroupMember;

/**
 * Writable side of a group member.
 */
public interface GGroupMemberPrivate extends GGroupMember
{
}
