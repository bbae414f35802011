package com.IXTENO.ui.appdetails;

/**
 * The two kinds of rows in a group's member list, kept as int constants: an active member, or an
 * inactive one known only by its URI. GroupMemberEntry sets one; GroupMemberSwitchMap maps each to
 * the case the members adapter switches on.
 */
final class GroupMemberType {
    static final int ACTIVE = 1;
    static final int INACTIVE = 2;

    private GroupMemberType() {
    }
}
