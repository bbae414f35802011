/*
 * Builds and opens the secondary menu for a long-pressed group message once the sender's profile
 * lookup returns. onResult marks a highlight as pending and derives the sender's display name from
 * the lookup result and the sender contact. It puts that name and the message text in the top
 * item, lists a single copy entry wired to CopyMessageMenuListener with the message text, then
 * slides the menu open.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.group.Contact;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.LinkifyTextView;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.conversation.ConversationLoadTask;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

final class MessageContextMenuTask extends ConversationLoadTask {
    final GroupMessageLongClickListener parent;
    final Contact sender;
    final ConversationMessage message;

    MessageContextMenuTask(final GroupMessageLongClickListener parent, final Contact user,
            final BbmdsModel bbmdsModel, final Contact sender, final ConversationMessage
            message) {

        // The superclass gets the first contact. The sender field keeps the second one.
        super(user, bbmdsModel);

        this.parent = parent;
        this.sender = sender;
        this.message = message;
    }

    @Override
    public final void onResult(final Optional<ContactProfile> result) {
        // The setter is only called on a LinkifyTextView whose spanClicked is still false; other
        // TextViews are left alone.
        if (parent.activity.highlightedTextView instanceof LinkifyTextView && !((LinkifyTextView) parent.activity
                .highlightedTextView).spanClicked) {
            ((LinkifyTextView) parent.activity.highlightedTextView).setSpanClicked(true);
        }

        // ConversationTouchListener ignores ACTION_UP while this is true, so its tap and swipe
        // handling stays off while the context menu is up.
        parent.activity.highlightPending = true;
        final String senderName = MessageTextFormatter.displayName(result, this.sender);
        final GroupConversationActivity activity = parent.activity;
        final SlideMenuFragment slideMenuFragment = parent.activity.secondaryMenuFragment;
        final String messageText = this.message.message;
        // The header row has no icon; the copy entry below has an icon and no second line.
        final SlidingMenuItemData topItem = new SlidingMenuItemData(null, senderName, messageText);

        final List<SlidingMenuItemData> menuItems = new ArrayList<SlidingMenuItemData>();
        menuItems.add(new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_copy_chat),
                activity.getString(R.string.context_menu_copy_message), null));
        slideMenuFragment.setMenuItems(menuItems, null, null);
        slideMenuFragment.setTopItem(topItem);
        slideMenuFragment.itemSelectedListener = new CopyMessageMenuListener(activity,
                messageText);
        // The input's lower panel is closed before the secondary menu slides in.
        parent.activity.inputPanel.hideLowerPanel();
        parent.activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
    }
}
