/*
 * Fills the contact picker's rows from IcebergEntry items and decides what a tapped row yields.
 * newView inflates the row and stores a SelectContactViewHolder in its tag, which bindView casts
 * back, so bindView relies on views made by newView. bindView handles four cases: two placeholder
 * CONTACT rows recognised by fixed URI strings, ordinary contacts and PIN rows. No selection state
 * lives here; every bind reads the activity's selectedUris, selectedPins and display flags, so
 * changing those and calling notifyDataSetChanged is how rows get redrawn.
 */
package com.IXTENO.ui.activities;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.iceberg.EntryType;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.ObservableList;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.util.ProtectionUtils;

final class SelectContactAdapter extends CachedIdListAdapter
{

    /**
     * Supplies the inflater context, resources, selection sets and display flags read on every
     * bind.
     */
    final SelectContactActivity activity;

    @Override
    public final Object onItemClicked(Object item)
    {
        // A tap yields the entry's name from getName rather than the entry itself.
        return ((IcebergEntry)item).getName();
    }

    @Override
    public final void bindView(View view, Object item)
    {
        IcebergEntry icebergentry = (IcebergEntry)item;
        SelectContactViewHolder selectcontactviewholder = (SelectContactViewHolder)view.getTag();
        // Placeholder rows for finding more friends and for starting a chat from a typed PIN
        if (icebergentry.kind == EntryType.CONTACT && TextUtils.equals(icebergentry.contact.uri, "select_contact_activity_find_more_fake_user_uri"))
        {
            selectcontactviewholder.nameView.setText(R.string.find_more_friends);
            selectcontactviewholder.statusView.setVisibility(View.GONE);
            selectcontactviewholder.avatarView.setContent(R.drawable.selector_find_friend_bbm);
        } else
        if (icebergentry.kind == EntryType.CONTACT && TextUtils.equals(icebergentry.contact.uri, "select_contact_activity_start_chat_from_pin_fake_user_uri"))
        {
            selectcontactviewholder.nameView.setText(R.string.start_pin_chat);
            selectcontactviewholder.statusView.setVisibility(View.GONE);
            // The PIN-chat icon looks enabled only while searchActive is set, which
            // SelectContactSearchWatcher derives from InviteManager.isHexPin on the trimmed search
            // text.
            if (activity.searchActive)
            {
                selectcontactviewholder.avatarView.setContent(R.drawable.ic_chat_pin);
            } else
            {
                selectcontactviewholder.avatarView.setContent(R.drawable.ic_chat_pin_disabled);
            }
        } else
        if (icebergentry.kind == EntryType.CONTACT)
        {
            ContactProfile contactprofile = icebergentry.contact;
            selectcontactviewholder.nameView.setText(MessageTextFormatter.displayName(contactprofile));
            // Badge priority: busy and protected together give a protected badge (white when the
            // URI is selected), busy alone gives busyDrawable, protected alone gives
            // protectedDrawable (white when selected), else none. Example: both flags on, contact
            // busy and protected, not selected, yields protectedBadge, never busyDrawable.
            Drawable drawable = activity.showIfBusy && contactprofile.showBusy && activity.showIfProtected && ProtectionUtils.isProtectionEnabled(contactprofile)
                    ? activity.selectedUris.contains(contactprofile.uri) ? activity.protectedBadgeWhite : activity.protectedBadge
                    : activity.showIfBusy && contactprofile.showBusy ? activity.busyDrawable
                    : activity.showIfProtected && ProtectionUtils.isProtectionEnabled(contactprofile)
                            ? activity.selectedUris.contains(contactprofile.uri) ? activity.protectedDrawableWhite : activity.protectedDrawable
                            : null;
            // A null drawable clears any badge the view showed before.
            selectcontactviewholder.nameView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            selectcontactviewholder.avatarView.setContent(contactprofile);
            String statusLine = MessageTextFormatter.statusLineFromContact(activity, contactprofile);
            // An empty status line hides the status view rather than showing blank text.
            if (!statusLine.isEmpty())
            {
                selectcontactviewholder.statusView.setText(statusLine);
                selectcontactviewholder.statusView.setVisibility(View.VISIBLE);
            } else
            {
                selectcontactviewholder.statusView.setVisibility(View.GONE);
            }
            // A contact counts as selected if its URI is in selectedUris or its key is in
            // selectedPins; both branches set the activated state and both colours, so nothing
            // carries over from the view's previous row.
            if (!activity.selectedUris.contains(contactprofile.uri) && !activity.selectedPins.contains(icebergentry.getKey()))
            {
                view.setActivated(false);
                selectcontactviewholder.nameView.setTextColor(activity.getResources().getColor(R.color.black));
                selectcontactviewholder.statusView.setTextColor(activity.getResources().getColor(R.color.black));
            } else
            {
                view.setActivated(true);
                selectcontactviewholder.nameView.setTextColor(activity.getResources().getColor(R.color.white));
                selectcontactviewholder.statusView.setTextColor(activity.getResources().getColor(R.color.white));
            }
        } else
        if (icebergentry.kind == EntryType.PIN)
        {
            // PIN rows use the ContactRecord's name and avatar, never show a status line, and test
            // selection only against selectedPins by key.
            ContactRecord contactrecord = icebergentry.record;
            selectcontactviewholder.nameView.setText(contactrecord.name);
            selectcontactviewholder.avatarView.setContent(contactrecord);
            selectcontactviewholder.statusView.setVisibility(View.GONE);
            if (activity.selectedPins.contains(icebergentry.getKey()))
            {
                view.setActivated(true);
                selectcontactviewholder.nameView.setTextColor(activity.getResources().getColor(R.color.white));
                selectcontactviewholder.statusView.setTextColor(activity.getResources().getColor(R.color.white));
            } else
            {
                view.setActivated(false);
                selectcontactviewholder.nameView.setTextColor(activity.getResources().getColor(R.color.black));
                selectcontactviewholder.statusView.setTextColor(activity.getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        // False makes the list ask isEnabled for each row instead of treating every row as
        // enabled.
        return false;
    }

    @Override
    public final View newView(int position, View view, ViewGroup viewgroup)
    {
        // The incoming view and position are ignored; a row is always inflated with the parent's
        // layout params but not attached to it.
        view = LayoutInflater.from(activity).inflate(R.layout.list_item_select_contact, viewgroup, false);
        SelectContactViewHolder selectcontactviewholder = new SelectContactViewHolder(this, (byte)0);
        selectcontactviewholder.nameView = (TextView)view.findViewById(R.id.contact_name);
        selectcontactviewholder.avatarView = (AvatarView)view.findViewById(R.id.contact_photo);
        selectcontactviewholder.statusView = (TextView)view.findViewById(R.id.contact_status);
        view.setTag(selectcontactviewholder);
        return view;
    }

    public SelectContactAdapter(SelectContactActivity activity, ObservableList list)
    {
        super(list);
        this.activity = activity;
    }
}
