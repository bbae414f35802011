/*
 * Logs the picture tile tap and opens GroupPictureActivity for this lobby's group.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class PictureTileClickListener implements View.OnClickListener {
    final GroupLobbyActivity lobby;

    PictureTileClickListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("mGroupPictureTile Clicked", GroupLobbyActivity.class);
        Intent intent = new Intent(this.lobby, GroupPictureActivity.class);
        // The group travels in the "groupUri" extra. The add-picture flag is not set here, unlike
        // the slide menu's add-picture item.
        intent.putExtra("groupUri", this.lobby.groupUri);
        this.lobby.startActivity(intent);
    }
}
