/*
 * Logs the list tile tap and opens GroupListsActivity for this lobby's group.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class ListTileClickListener implements View.OnClickListener {
    final GroupLobbyActivity lobby;

    ListTileClickListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("mGroupListTile Clicked", GroupLobbyActivity.class);
        Intent intent = new Intent(this.lobby, GroupListsActivity.class);
        // The group is passed under the "groupUri" extra, the same key the other tile listeners
        // use.
        intent.putExtra("groupUri", this.lobby.groupUri);
        this.lobby.startActivity(intent);
    }
}
