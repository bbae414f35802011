package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.async.Value;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.ContactsGridItem;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;

final class ContactGridAdapter extends SectionedListAdapter {
    final ContactsFragment fragment;

    ContactGridAdapter(ContactsFragment fragment, Context resultsContext, Value source, TaskScheduler scheduler) {
        super(fragment, resultsContext, source, scheduler);
        this.fragment = fragment;
    }

    /**
     * Inflated with the application context rather than the fragment's.
     */
    @Override
    protected final View createItemView(ViewGroup parent, int kind) {
        ContactsGridItem contact = (ContactsGridItem) LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_contact_grid, parent, false);
        contact.getContactAvatar().setLimitedLengthAnimation(false);
        return contact;
    }

    @Override
    protected final void bindEntry(View item, ContactRecord entry) {
        ContactsGridItem contact = (ContactsGridItem) item;
        TextView nameView = contact.getContactName();
        AvatarView avatarView = contact.getContactAvatar();
        String name = entry.name;
        // Blank names skip this block and keep whatever gravity a recycled view last had.
        if (!StringUtil.isBlank(name)) {
            // An RTL name aligns right only if it also ends in RTL text. A left-to-right name that
            // merely contains RTL characters also aligns right.
            if (ToastUtil.isRtl(name)) {
                if (ToastUtil.endsRightToLeft(name)) {
                    nameView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                } else {
                    nameView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                }
            } else if (StringUtil.isBlank(name) || !ToastUtil.containsRightToLeft(name)) {
                nameView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            } else {
                nameView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            }
        }
        nameView.setText(name);
        avatarView.setContent(entry);
    }

    @Override
    protected final void bindGroup(View item, ContactProfile section) {
        ContactsGridItem contact = (ContactsGridItem) item;
        TextView nameView = contact.getContactName();
        AvatarView avatarView = contact.getContactAvatar();
        // The find-more placeholder from the section loader is drawn with fixed text and art.
        if (TextUtils.equals(section.uri, "contacts_fragment_find_more_fake_user_uri")) {
            nameView.setText(R.string.outer_circle_contact_add_more_friends);
            avatarView.setContent(R.drawable.add_more_friends_grid);
            // Returns early so the placeholder skips the status icon and unread splat.
            return;
        }
        String name = MessageTextFormatter.displayName(section);
        if (!StringUtil.isBlank(name)) {
            if (ToastUtil.isRtl(name)) {
                if (ToastUtil.endsRightToLeft(name)) {
                    nameView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                } else {
                    nameView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                }
            } else if (StringUtil.isBlank(name) || !ToastUtil.containsRightToLeft(name)) {
                nameView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            } else {
                nameView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            }
        }
        nameView.setText(name);
        avatarView.setContent(section);
        avatarView.setLimitedLengthAnimation(false);
        Drawable statusIcon = section.showBusy ? this.fragment.busyIcon : null;
        // Compares by identity, so the drawable is only set when it differs from the one already
        // shown.
        if (statusIcon != nameView.getCompoundDrawables()[0]) {
            nameView.setCompoundDrawables(statusIcon, null, null, null);
        }
        Conversation conversation = this.fragment.dataStore.findFriendByName(section.uri);
        View splatView = contact.getContactSplat();
        // The splat stays INVISIBLE (keeping its space) unless the conversation has YES state and
        // its last message is incoming and not Read.
        if (conversation == null || conversation.state != TriState.YES) {
            splatView.setVisibility(View.INVISIBLE);
            return;
        }
        MessageInfo message = this.fragment.dataStore.getMessage(MessageTextFormatter.lastPathSegment(conversation.conversationUri), conversation.lastMessage);
        splatView.setVisibility(message.incoming && message.deliveryStatus != DeliveryStatus.Read ? View.VISIBLE : View.INVISIBLE);
    }
}
