/*
 * Invite menu action that opens the group selector with the group's uri and name, the member
 * count, the lobby's maxMembers and whether protection is allowed.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.group.GroupSettings;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;
import com.IXTENO.util.ProtectionUtils;

final class ShareEventListener implements InviteMenuItemAction {
    final GroupLobbyActivity lobby;

    ShareEventListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void runAction() {
        GroupSettings group = this.lobby.groupObservable.getValue();
        boolean isProtected = ProtectionUtils.isProtectionAllowed(group);
        // maxMembers is the value MembershipLimitUpdater stores, so the selector gets the current
        // limit alongside the member count.
        InviteManager.openGroupSelector(this.lobby, this.lobby.groupUri, group.name, this.lobby.memberCountObservable.getValue().intValue(), this.lobby.maxMembers, isProtected);
    }
}
