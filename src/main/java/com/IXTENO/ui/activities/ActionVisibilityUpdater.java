/*
 * When evaluate runs, it reads the lobby's group settings, sets canInvite and the footer action
 * visibility to match, then sets up the sliding menu again with the main menu fragment.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupSettings;

final class ActionVisibilityUpdater extends ObservableMonitor {
    final GroupLobbyActivity lobby;

    ActionVisibilityUpdater(GroupLobbyActivity lobby) {
        super((byte) 0);
        this.lobby = lobby;
    }

    @Override
    protected final void evaluate() {
        GroupLobbyActivity lobby = this.lobby;
        GroupSettings group = lobby.groupObservable.getValue();
        // Either condition is enough. Otherwise canInvite stays false, and SlideMenuListener then
        // shows the group dialog instead of the invite menu.
        if (group.allowNonAdminToInvite || group.isAdmin) {
            lobby.canInvite = true;
            lobby.footerActionBar.setActionVisibility(0, 0);
        } else {
            lobby.canInvite = false;
            lobby.footerActionBar.setActionVisibility(0, 4);
        }
        GroupLobbyActivity.setupSlidingMenu(this.lobby, this.lobby.mainMenuFragment);
    }
}
