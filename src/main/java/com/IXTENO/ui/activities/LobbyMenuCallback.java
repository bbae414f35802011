/*
 * Panel callbacks for the lobby: onKeyboardShown opens the sliding menu, onReset finishes the
 * activity, and onTimebombChanged acts only for zero.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class LobbyMenuCallback extends PanelCallbacks {
    final GroupLobbyActivity lobby;

    LobbyMenuCallback(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void onKeyboardShown() {
        this.lobby.slidingMenuHelper.slidingMenu.showMenu(true);
    }

    @Override
    public final void onReset() {
        this.lobby.finish();
    }

    @Override
    public final void onTimebombChanged(int seconds) {
        // Only 0 closes the menu and shows the invite menu; every other value is ignored.
        switch (seconds) {
            case 0:
                this.lobby.slidingMenuHelper.slidingMenu.showContent(true);
                GroupLobbyActivity.showInviteMenu(this.lobby);
                return;
            default:
                return;
        }
    }
}
