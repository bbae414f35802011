/*
 * Yields the lobby's group, looked up from groupManager by the lobby's groupUri.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

final class GroupUsersLoader extends DerivedValue {
    final GroupLobbyActivity lobby;

    GroupUsersLoader(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    protected final Object compute() {
        return this.lobby.groupManager.getGroup(this.lobby.groupUri);
    }
}
