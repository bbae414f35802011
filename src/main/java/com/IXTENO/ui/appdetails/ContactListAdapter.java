/*
 * Binds rows of the sectioned contacts list. bindEntry fills rows for ContactRecord entries, and
 * bindGroup fills rows for ContactProfile contacts. For each contact, bindGroup picks the second
 * line and its icon from the contact's last conversation message, status or personal message. The
 * fragment supplies the data store and the status icons. A contact whose uri is the find-more
 * value from ContactSectionsLoader is drawn as an invite row.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.model.MessageType;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.async.Value;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.TriState;

final class ContactListAdapter extends SectionedListAdapter {
    final ContactsFragment fragment;

    ContactListAdapter(ContactsFragment fragment, Context resultsContext, Value source, TaskScheduler scheduler) {
        super(fragment, resultsContext, source, scheduler);
        this.fragment = fragment;
    }

    @Override
    protected final View createItemView(ViewGroup parent, int kind) {
        View contact = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_contact_list, parent, false);
        ((AvatarView) contact.findViewById(R.id.contact_avatar)).setLimitedLengthAnimation(false);
        return contact;
    }

    @Override
    protected final void bindEntry(View item, ContactRecord entry) {
        item.setBackgroundColor(Color.TRANSPARENT);
        TextView nameView = (TextView) item.findViewById(R.id.contact_name);
        AvatarView avatarView = (AvatarView) item.findViewById(R.id.contact_avatar);
        // Entry rows never show a second line.
        item.findViewById(R.id.contact_message).setVisibility(View.GONE);
        nameView.setText(entry.name);
        // When the entry has pins, the first pin is resolved to a contact, and that contact's
        // display name replaces entry.name only if its state is YES.
        if (entry.hasPins()) {
            ContactProfile contact = MessageTextFormatter.findContactByUri(entry.pins.get(0), this.fragment.dataStore);
            if (contact != null && contact.state == TriState.YES) {
                nameView.setText(MessageTextFormatter.displayName(contact));
            }
        }
        nameView.setCompoundDrawablesWithIntrinsicBounds(this.fragment.availableIcon, null, null, null);
        avatarView.setContent(entry);
    }

    @Override
    protected final void bindGroup(View item, ContactProfile section) {
        item.setBackgroundColor(Color.TRANSPARENT);
        TextView nameView = (TextView) item.findViewById(R.id.contact_name);
        AvatarView avatarView = (AvatarView) item.findViewById(R.id.contact_avatar);
        InlineImageTextView textView = (InlineImageTextView) item.findViewById(R.id.contact_message);
        // This uri is the value ContactSectionsLoader gives its added find-more entry, so that
        // entry gets the invite text, image and background and no second line.
        if (TextUtils.equals(section.uri, "contacts_fragment_find_more_fake_user_uri")) {
            nameView.setText(R.string.find_more_friends);
            avatarView.setContent(R.drawable.add_more_friends_list);
            item.setBackgroundColor(this.fragment.getResources().getColor(R.color.invite_more_background));
            textView.setVisibility(View.GONE);
            return;
        }
        nameView.setText(MessageTextFormatter.displayName(section));
        // The busy or available icon set here goes only on the name; statusIcon is reset below for
        // the message line.
        Drawable statusIcon = section.showBusy ? this.fragment.busyTinyIcon : this.fragment.availableIcon;
        nameView.setCompoundDrawablesWithIntrinsicBounds(statusIcon, null, null, null);
        avatarView.setContent(section);
        avatarView.setLimitedLengthAnimation(false);
        Conversation conversation = this.fragment.dataStore.findFriendByName(section.uri);
        statusIcon = this.fragment.availableIcon;
        String personalMessage;
        // Without a conversation in state YES, the line shows the formatted status. A non-empty
        // personal message takes its place.
        if (conversation == null || conversation.state != TriState.YES) {
            personalMessage = MessageTextFormatter.formatStatus(this.fragment.getActivity(), "", section.currentStatus);
            if (!TextUtils.isEmpty(section.personalMessage)) {
                personalMessage = section.personalMessage;
            }
        } else {
            MessageInfo messageInfo = this.fragment.dataStore.getMessage(MessageTextFormatter.lastPathSegment(conversation.conversationUri), conversation.lastMessage);
            // Only an incoming message that is not yet Read replaces the status line, with its
            // formatted text or "" if that text is empty.
            if (messageInfo.incoming && messageInfo.deliveryStatus != DeliveryStatus.Read) {
                Spanned text = MessageTextFormatter.formatMessageText(this.fragment.context, this.fragment.dataStore, messageInfo, null, null, null);
                personalMessage = !TextUtils.isEmpty(text) ? text.toString() : "";
            } else {
                personalMessage = MessageTextFormatter.formatStatus(this.fragment.getActivity(), "", section.currentStatus);
                if (!TextUtils.isEmpty(section.personalMessage)) {
                    personalMessage = section.personalMessage;
                }
            }
            // The icon follows the unread message type: an incoming unread Ping gives pingIcon, a
            // picture or file transfer gives fileIcon, a Broadcast gives broadcastUnreadIcon, and
            // any other type gives unreadIcon. An outgoing or Read message keeps availableIcon.
            statusIcon = (!messageInfo.incoming || messageInfo.deliveryStatus == DeliveryStatus.Read) ? statusIcon : messageInfo.messageType == MessageType.Ping ? this.fragment.pingIcon : (messageInfo.messageType == MessageType.PictureTransfer || messageInfo.messageType == MessageType.FileTransfer) ? this.fragment.fileIcon : messageInfo.messageType == MessageType.Broadcast ? this.fragment.broadcastUnreadIcon : this.fragment.unreadIcon;
        }
        // The layout may lack a message view, in which case only the name and avatar are bound.
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(statusIcon, null, null, null);
            // An empty line hides the view and clears its text, so a recycled row keeps no old
            // message.
            if (TextUtils.isEmpty(personalMessage)) {
                textView.setVisibility(View.GONE);
                textView.setText("");
                return;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(personalMessage);
        }
    }
}
