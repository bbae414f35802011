package com.IXTENO.ui.appdetails;

// Maps the member types of GroupMemberEntry to the cases of GroupMembersAdapter: case 1 is the
// active members' section, case 2 the inactive members'.
final class GroupMemberSwitchMap {
    static final int[] memberTypeCases = new int[2];

    static {
        // Slot type - 1 holds the case number.
        memberTypeCases[GroupMemberType.ACTIVE - 1] = 1;
        memberTypeCases[GroupMemberType.INACTIVE - 1] = 2;
    }

    private GroupMemberSwitchMap() {
    }
}
