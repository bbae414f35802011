/*
 * Handles the lobby's sliding-menu selections by dispatching on the item's position, which is
 * compared against slide-menu resource ids. Each handled item first closes the menu with
 * showContent. It then opens a topic dialog, the profile, a new list, a new event, the picture
 * screen in add mode, an invite flow or group settings.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.dialogs.InputDialog;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ConversationNameFormatter;

final class SlideMenuListener implements OnSlideMenuItemSelectedListener {
    final GroupLobbyActivity lobby;

    SlideMenuListener(GroupLobbyActivity lobby) {
        this.lobby = lobby;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData itemData, int position) {
        // Unmatched positions fall to the default branch and do nothing, leaving the menu open.
        switch (itemData.position) {
            case R.id.slide_menu_item_groups_lobby_new_chat:
                this.lobby.slidingMenuHelper.slidingMenu.showContent(true);
                // The topic dialog limits input to 256 and starts the chat through
                // ChatTopicClickListener on confirm.
                InputDialog dialog = new InputDialog(this.lobby);
                dialog.setTitle(R.string.new_chat_topic);
                dialog.setHint(R.string.groups_chat_topic);
                dialog.setLimit(256);
                dialog.setRightClickListener(new ChatTopicClickListener(this, dialog));
                dialog.show();
                return;
            case R.id.slide_menu_item_groups_lobby_view_profile:
                this.lobby.slidingMenuHelper.slidingMenu.showContent(true);
                this.lobby.openGroupProfile();
                return;
            case R.id.slide_menu_item_groups_lobby_add_list:
                this.lobby.slidingMenuHelper.slidingMenu.showContent(true);
                GroupListsActivity.startNewList(this.lobby, this.lobby.groupUri);
                return;
            case R.id.slide_menu_item_groups_lobby_add_event:
                this.lobby.slidingMenuHelper.slidingMenu.showContent(true);
                GroupLobbyActivity.openAddEvent(this.lobby);
                return;
            case R.id.slide_menu_item_groups_lobby_add_picture:
                this.lobby.slidingMenuHelper.slidingMenu.showContent(true);
                Intent groupPictureIntent = new Intent(this.lobby, GroupPictureActivity.class);
                groupPictureIntent.putExtra("groupUri", this.lobby.groupUri);
                // The "addPicture" extra is set to true, unlike the picture tile, which opens the
                // same screen without it.
                groupPictureIntent.putExtra("addPicture", true);
                this.lobby.startActivity(groupPictureIntent);
                return;
            case R.id.slide_menu_item_groups_lobby_invite:
                // canInvite comes from ActionVisibilityUpdater. When it is false, the group dialog
                // is shown instead of the invite menu.
                if (this.lobby.canInvite) {
                    this.lobby.slidingMenuHelper.slidingMenu.showContent(true);
                    GroupLobbyActivity.showInviteMenu(this.lobby);
                    return;
                }
                this.lobby.slidingMenuHelper.slidingMenu.showContent(true);
                GroupLobbyActivity.showGroupDialog(this.lobby);
                return;
            case R.id.slide_menu_item_groups_settings:
                this.lobby.slidingMenuHelper.slidingMenu.showContent(true);
                ConversationNameFormatter.openGroupSettings(this.lobby, this.lobby.groupUri);
                return;
            default:
                return;
        }
    }
}
