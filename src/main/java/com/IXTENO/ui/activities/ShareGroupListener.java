/*
 * Invite menu action that opens a group invite carrying the lobby's group uri, the group name and
 * whether protection is allowed.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.group.GroupSettings;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;
import com.IXTENO.util.ProtectionUtils;

final class ShareGroupListener implements InviteMenuItemAction {
    final GroupLobbyActivity lobby;

    ShareGroupListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void runAction() {
        GroupSettings group = this.lobby.groupObservable.getValue();
        // The protection flag is worked out from the current group settings each time the action
        // runs.
        boolean isProtected = ProtectionUtils.isProtectionAllowed(group);
        InviteManager.openGroupInvite(this.lobby, this.lobby.groupUri, group.name, isProtected);
    }
}
