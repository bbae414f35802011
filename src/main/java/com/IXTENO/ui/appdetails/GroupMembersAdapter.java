/*
 * Feeds the group members list, split into headed sections. Each row is a GroupMemberEntry.
 * getGroupKey picks the row's section, and bindHeaderView titles and counts that section; both go
 * through the same GroupMemberSwitchMap case number. newView inflates a row and stores its view
 * holder as the tag. bindView later fills that holder from the group contact, the store's PIN
 * records and the pending-contacts list loaded once in the constructor.
 */
package com.IXTENO.ui.appdetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableList;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupMember;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.GroupedHeaderAdapter;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.ListHeaderView;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.TriState;
import com.google.common.base.Optional;

import java.util.List;

final class GroupMembersAdapter extends GroupedHeaderAdapter
{
    final GroupMembersFragment owner;
    /**
     * Pending contact requests from the store, read in bindView to find an outgoing invite to the
     * row's member.
     */
    LoadableList<PendingContact> items;

    @Override
    public final int getGroupKey(final Object item) {
        int groupKey;
        // The entry type minus one indexes GroupMemberSwitchMap; case 1 gives key 1, case 2 gives
        // key 2 and any other case gives key 0. bindHeaderView reads the same cases, so each key
        // gets the matching title.
        switch (GroupMemberSwitchMap.memberTypeCases[((GroupMemberEntry)item).type - 1]) {
            case 1: {
                groupKey = 1;
                break;
            }
            case 2: {
                groupKey = 2;
                break;
            }
            default: {
                groupKey = 0;
                break;
            }
        }
        return groupKey;
    }

    @Override
    public final void bindView(final View view, final Object item) {
        final GroupMemberEntry entry = (GroupMemberEntry)item;
        final GroupMemberViewHolder groupMemberViewHolder = (GroupMemberViewHolder)view.getTag();
        // The contact is looked up by the entry's group key on every bind rather than being stored
        // in the entry.
        final Contact contact = this.owner.appComponent.client.getGroupContact(entry.groupKey);
        final Optional<ContactProfile> fetchContactForUser = MessageTextFormatter.fetchContactForUser(contact);
        groupMemberViewHolder.username.setText(MessageTextFormatter.displayName(fetchContactForUser, contact));
        // The busy icon goes on the left only when a profile exists and shows busy; passing null
        // otherwise clears an icon left by a recycled row.
        groupMemberViewHolder.username.setCompoundDrawablesWithIntrinsicBounds(fetchContactForUser.isPresent() && fetchContactForUser.get().showBusy ? this.owner.busyIcon : null, null, null, null);
        ConversationNameFormatter.bindAvatar(groupMemberViewHolder.avatar, contact);
        // Only active members flagged admin show the bar,
        // and every other row hides it explicitly because rows are recycled.
        int visibility = View.GONE;
        if (entry.type == GroupMemberType.ACTIVE) {
            if (((GroupMember)entry.payload).isAdmin) {
                visibility = View.VISIBLE;
            }
            groupMemberViewHolder.adminBar.setVisibility(visibility);
        }
        else {
            groupMemberViewHolder.adminBar.setVisibility(visibility);
        }
        // Out-of-coverage is always hidden in this list.
        groupMemberViewHolder.outOfCoverage.setVisibility(View.GONE);
        // invitePending: an outgoing invitation to this member exists; contactState: the member is already a contact
        TriState invitePending = TriState.MAYBE;
        TriState contactState = TriState.MAYBE;
        // An empty PIN leaves both states at MAYBE, which hides both the status text and the
        // add-contact icon.
        if (!contact.pin.isEmpty()) {
            final TriState pinState = this.owner.appComponent.store.getPinToUserDetails(contact.pin);
            if (pinState == TriState.NO) {
                invitePending = TriState.NO;
                contactState = TriState.NO;
            }
            else if (pinState == TriState.YES) {
                final PinnedUser pinnedUser = this.owner.appComponent.store.getPinToUser(contact.pin);
                final String localUserUri = this.owner.appComponent.store.getCurrentUserUri();
                // With either URI empty, both states stay MAYBE; a pinned URI equal to the local
                // user's URI counts as already a contact with no invite.
                if (!pinnedUser.userUri.isEmpty() && !localUserUri.isEmpty()) {
                    if (localUserUri.equals(pinnedUser.userUri)) {
                        invitePending = TriState.NO;
                        contactState = TriState.YES;
                    }
                    else {
                        // Only while the pending list reports not loaded does invitePending drop
                        // to NO, rising to YES at the first outgoing invite whose user URI
                        // matches; otherwise it stays MAYBE.
                        if (!this.items.isLoaded()) {
                            invitePending = TriState.NO;
                            for (int i = 0; i < this.items.size(); i++) {
                                final PendingContact invite = this.items.get(i);
                                if (invite.userUri.equals(pinnedUser.userUri) && !invite.incoming) {
                                    invitePending = TriState.YES;
                                    break;
                                }
                            }
                        }
                        contactState = this.owner.appComponent.store.getContactDetails(pinnedUser.userUri);
                    }
                }
            }
        }
        groupMemberViewHolder.status.setVisibility(invitePending == TriState.YES ? View.VISIBLE : View.GONE);
        // The add-contact icon shows only when both states are NO, for example for a PIN the store
        // reports as NO; a YES or MAYBE in either state hides it.
        groupMemberViewHolder.addContactPhoto.setVisibility(contactState != TriState.NO || invitePending != TriState.NO ? View.GONE : View.VISIBLE);
    }

    public GroupMembersAdapter(final GroupMembersFragment owner, final ObservableList list) {
        super(list);
        this.owner = owner;
        // Pending contacts are fetched once here and reused for every bind.
        this.items = this.owner.appComponent.store.getPendingContacts();
    }

    @Override
    public final View newView(final int position, final View view, final ViewGroup viewGroup) {
        // The row is inflated against the parent but not attached, so the list attaches it; the
        // holder set as its tag is what bindView reads back.
        final View inflate = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_group_member, viewGroup, false);
        final GroupMemberViewHolder groupMemberViewHolder = new GroupMemberViewHolder(this, (byte)0);
        groupMemberViewHolder.avatar = (AvatarView)inflate.findViewById(R.id.member_photo);
        groupMemberViewHolder.adminBar = (RelativeLayout)inflate.findViewById(R.id.admin_bar);
        groupMemberViewHolder.username = (InlineImageTextView)inflate.findViewById(R.id.member_username);
        groupMemberViewHolder.status = (TextView)inflate.findViewById(R.id.member_status);
        groupMemberViewHolder.outOfCoverage = (ImageView)inflate.findViewById(R.id.out_of_coverage);
        groupMemberViewHolder.addContactPhoto = (ImageView)inflate.findViewById(R.id.add_contact_photo);
        inflate.setTag(groupMemberViewHolder);
        return inflate;
    }

    @Override
    public final ListHeaderView prepareHeaderView(final ListHeaderView listHeaderView) {
        ListHeaderView headerView = listHeaderView;
        // A null header is replaced with a new one built on the owner's context; otherwise the
        // given header is reused.
        if (listHeaderView == null) {
            headerView = new ListHeaderView(this.owner.context);
        }
        return headerView;
    }

    @Override
    public final void bindHeaderView(final ListHeaderView listHeaderView, final int groupKey, final List entries) {
        // The title comes from the first entry's type, so entries must not be empty; any other
        // case leaves the left label as it was.
        switch (GroupMemberSwitchMap.memberTypeCases[((GroupMemberEntry)entries.get(0)).type - 1]) {
            case 1: {
                listHeaderView.setLeftLabel(this.owner.getResources().getString(R.string.groups_members_title));
                break;
            }
            case 2: {
                listHeaderView.setLeftLabel(this.owner.getResources().getString(R.string.groups_inactive_members_title));
                break;
            }
            default: {
                break;
            }
        }
        // The right label is the section size, e.g. three entries show 3.
        listHeaderView.setRightLabel(Integer.toString(entries.size()));
    }
}
