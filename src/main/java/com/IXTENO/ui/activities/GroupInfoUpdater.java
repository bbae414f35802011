/*
 * Refreshes the lobby header from the group settings each time evaluate runs. It covers avatar,
 * member count, name, description and the per-section splat indicators. When the group is marked
 * updated, it also sends a clear request for the group.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupClearSplatGroupList;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.TriState;

final class GroupInfoUpdater extends ObservableMonitor {
    final GroupLobbyActivity lobby;

    GroupInfoUpdater(GroupLobbyActivity lobby) {
        super((byte) 0);
        this.lobby = lobby;
    }

    @Override
    protected final void evaluate() {
        GroupSettings group = this.lobby.groupObservable.getValue();
        // Nothing is refreshed unless permission is YES; for NO or any other state the views keep
        // their previous content.
        if (group.permission == TriState.YES) {
            this.lobby.avatarView.setContent(group);
            // Shows the member count observable's current value as text.
            this.lobby.memberNumberView.setText(String.valueOf(this.lobby.memberCountObservable.getValue()));
            this.lobby.nameView.setText(group.name);
            // The protected header is applied only when ProtectionUtils allows it for this group;
            // otherwise the name stays as plain text.
            if (ProtectionUtils.isProtectionAllowed(group)) {
                ProtectionUtils.applyProtectedHeader(this.lobby, this.lobby.nameView);
            }
            this.lobby.descriptionView.setText(group.description);
            // A null or empty description collapses the
            // view.
            this.lobby.descriptionView.setVisibility(TextUtils.isEmpty(group.description) ? View.GONE : View.VISIBLE);
            // When the group itself was updated, a clear request for this group's uri is sent
            // through GroupStoreBase.send.
            if (group.isGroupUpdated) {
                GroupsModel groupsModel = this.lobby.groupManager;
                String str = this.lobby.groupUri;
                ((GroupStoreBase) groupsModel).send(new GroupClearSplatGroupList(str));
            }
            // Each splat is shown only while its matching updated flag is set and is removed from
            // layout otherwise. For example, isChatsUpdated alone shows just chatSplat.
            this.lobby.chatSplat.setVisibility(group.isChatsUpdated ? View.VISIBLE : View.GONE);
            this.lobby.pictureSplat.setVisibility(group.isPicturesUpdated ? View.VISIBLE : View.GONE);
            this.lobby.listSplat.setVisibility(group.isListsUpdated ? View.VISIBLE : View.GONE);
            this.lobby.eventSplat.setVisibility(group.isCalendarUpdated ? View.VISIBLE : View.GONE);
        }
    }
}
