/*
 * Dispatches the group conversation's slide menu choices by item id: starting a meeting, opening
 * group settings, sending, copying or emailing the chat, opening chat history settings, or
 * clearing the conversation. The menu is closed before any action runs.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.meetings.MeetingUtil;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ConversationNameFormatter;

final class GroupConversationSlideMenuListener implements OnSlideMenuItemSelectedListener {
    final GroupConversationActivity activity;

    GroupConversationSlideMenuListener(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData data, int index) {
        this.activity.slidingMenuHelper.slidingMenu.showContent(true);
        // The choice comes from the item's position field, compared against resource ids, not from
        // the index argument. Unknown ids do nothing beyond closing the menu.
        switch (data.position) {
            case R.id.slide_menu_item_start_meeting:
                MeetingUtil.start(this.activity, this.activity.conversationUri);
                return;
            case R.id.slide_menu_item_groups_settings:
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                ConversationNameFormatter.openGroupSettings(this.activity, this.activity.groupUri);
                return;
            case R.id.slide_menu_item_options_send:
                this.activity.sendMessage();
                return;
            case R.id.slide_menu_item_options_copy_chat:
                // Copy and email don't build any text here; they only start monitors that the
                // activity holds.
                this.activity.messageScrollListener.start();
                return;
            case R.id.slide_menu_item_options_email_chat:
                this.activity.eventListener.start();
                return;
            case R.id.slide_menu_item_options_chat_history:
                // Chat history settings need both the conversation URI and the group URI as
                // extras.
                Intent intent = new Intent(this.activity, GroupChatHistorySettingsActivity.class);
                intent.putExtra("groupConversationUri", this.activity.conversationUri);
                intent.putExtra("groupUri", this.activity.groupUri);
                this.activity.startActivity(intent);
                return;
            case R.id.slide_menu_item_options_clear_chat:
                ((GroupStoreBase) Alaska.getContactModel()).send(GroupStore.conversationClear(this.activity.conversationUri));
                return;
            default:
                return;
        }
    }
}
