/*
 * Condition that fills and opens the secondary sliding menu for one channel chat. check looks up
 * the chat's last message, that message's sender and the channel owner. If any of the three is
 * still TriState.MAYBE, it changes nothing and returns false. Otherwise it sets the top item and
 * an end-chat bottom item, wires ChannelChatEndClickListener to it, slides the secondary menu open
 * and returns true.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.Condition;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.TriState;

final class ChannelChatMenuAction
    implements Condition
{
    final Conversation channel;
    final ChannelChatListActivity activity;
    final ChannelEntry item;

    ChannelChatMenuAction(ChannelChatListActivity activity, Conversation channel, ChannelEntry item)
    {
        super();
        this.activity = activity;
        this.channel = channel;
        this.item = item;
    }

    @Override
    public final boolean check()
    {
        boolean flag = false;
        Object obj = activity.syncManager.getMessage(MessageTextFormatter.lastPathSegment(channel.conversationUri), channel.lastMessage);
        ContactProfile contactprofile = activity.syncManager.getUser(((MessageInfo) (obj)).senderUri);
        ContactProfile contactprofile1 = activity.syncManager.getUser(channel.ownerUri);
        // All three records must be past MAYBE, because the menu text built below reads the
        // message, the sender and the owner.
        if (((MessageInfo) (obj)).state != TriState.MAYBE && contactprofile.state != TriState.MAYBE && contactprofile1.state != TriState.MAYBE)
        {
            SlideMenuFragment slidemenufragment = activity.secondaryMenuFragment;
            // The same formatter as the list row is used, flattened with toString for the top
            // item's subtitle.
            obj = MessageTextFormatter.formatMessageText(activity, activity.syncManager, ((MessageInfo) (obj)), channel, contactprofile, contactprofile1).toString();
            slidemenufragment.setTopItem(new SlidingMenuItemData(null, contactprofile.displayName, ((String) (obj))));
            // End-chat entry with its id, the delete overflow icon and the chats_end_chat label,
            // and no subtitle.
            slidemenufragment.setBottomItem(new SlidingMenuItemData(R.id.slide_menu_item_channels_end_chat, Integer.valueOf(R.drawable.ic_overflow_delete), activity.getString(R.string.chats_end_chat), null));
            slidemenufragment.setBottomItemClickListener(new ChannelChatEndClickListener(this));
            activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
            flag = true;
        }
        return flag;
    }
}
