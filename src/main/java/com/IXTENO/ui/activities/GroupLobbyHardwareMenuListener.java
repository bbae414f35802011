/*
 * Toggles the lobby's sliding menu when a() is called: it closes an open menu, or sets the menu up
 * and opens it.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.slidingmenu.lib.a.b;

final class GroupLobbyHardwareMenuListener implements b {
    final GroupLobbyActivity lobby;

    GroupLobbyHardwareMenuListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void a() {
        BbmLog.logGestureEvent("onHardwareMenuButtonClicked", GroupLobbyActivity.class);
        // An open menu is closed with showContent and the method returns early, so the setup below
        // runs only before opening.
        if (this.lobby.slidingMenuHelper.slidingMenu.isMenuShowing()) {
            this.lobby.slidingMenuHelper.slidingMenu.showContent(true);
            return;
        }
        GroupLobbyActivity.setupSlidingMenu(this.lobby, this.lobby.mainMenuFragment);
        this.lobby.slidingMenuHelper.slidingMenu.showMenu(true);
    }
}
