/*
 * Shows the members of one group, named by the "groupUri" argument, in a list backed by
 * MembersLoader through GroupMembersAdapter. A tap or long press stores the row position and the
 * press kind in selectedPosition and longPressed, then starts selectionAction (MemberTapHandler).
 * MemberTapHandler reads those fields and either opens a profile, conversation, pending invite or
 * invite screen, or shows the secondary slide menu through showMemberMenu. The menu listeners call
 * back into openConversation, inviteContact and openPendingInvite. The adapter is resumed and
 * paused with the fragment, and selectionAction is stopped on pause.
 */
package com.IXTENO.ui.appdetails;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableList;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.ReusableListAdapter;
import com.IXTENO.ui.activities.SentPendingInviteActivity;
import com.IXTENO.ui.activities.SlidingMenuActivity;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.TriState;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to accommodate group member list
 */
public class GroupMembersFragment extends Fragment
{
    /**
     * Set in onCreateView, and read by MembersLoader, showMemberMenu and the menu actions.
     * onCreateView throws before the adapter is built if the value is null or empty.
     */
    protected String groupUri;
    final protected ServiceComponents appComponent = Alaska.getModels();
    ReusableListAdapter membersAdapter;
    /**
     * Row index of the last tap or long press. The click listeners write it just before starting
     * selectionAction, and MemberTapHandler uses it to fetch the adapter item.
     */
    int selectedPosition;
    /**
     * True when the last selection came from a long press. It sends MemberTapHandler to the menu
     * branches instead of the direct open or invite actions.
     */
    boolean longPressed = false;
    /**
     * Started by both click listeners. It runs MemberTapHandler with the selectedPosition and
     * longPressed values written just before the start.
     */
    final AutoMonitor selectionAction = new MemberTapHandler(this);

    Context context;
    Drawable busyIcon;
    /**
     * Source of the rows: member entries sorted by label, wrapped by the adapter that onCreateView
     * creates.
     */
    private final ObservableList<GroupMemberEntry> membersLoader = new MembersLoader(this);

    private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    private final AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_group_members, container, false);

        BbmLog.logLifecycle("onCreateView", GroupMembersFragment.class);

        context = getActivity();

        // A missing arguments bundle yields "", so the check below throws the same
        // IllegalStateException as a missing or empty key.
        groupUri = getArguments() != null ? getArguments().getString("groupUri") : "";
        if (groupUri == null || groupUri.isEmpty())
        {
            throw new IllegalStateException("GroupMembersFragment invoked without group uri");
        }
        busyIcon = getResources().getDrawable(R.drawable.ic_busy_tiny);

        final ListView list = (ListView) rootView.findViewById(R.id.group_members_list);
        // The adapter exists only after onCreateView. onDestroy null-checks it, but onResume and
        // onPause use it directly.
        membersAdapter = new ReusableListAdapter(getActivity(), new GroupMembersAdapter(this, membersLoader));
        list.setAdapter(membersAdapter);
        list.setOnItemClickListener(itemClickListener);
        list.setOnItemLongClickListener(itemLongClickListener);

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        BbmLog.logLifecycle("onResume", GroupMembersFragment.class);

        membersAdapter.resume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        BbmLog.logLifecycle("onPause", GroupMembersFragment.class);

        membersAdapter.pause();
        // selectionAction is stopped together with pausing the adapter, so it is not left active
        // while the fragment is paused.
        selectionAction.stop();
    }

    @Override
    public void onDestroy()
    {
        // The adapter is destroyed once and then cleared, so a repeated onDestroy releases nothing
        // twice.
        if (membersAdapter != null)
        {
            membersAdapter.destroy();
            membersAdapter = null;
        }

        super.onDestroy();
    }

    /**
     * Opens the secondary slide menu for one member; type is a
     * slide_menu_item_groups_member_type_* id. Returns true when the menu is shown or there is
     * nothing to do (self, fragment not added, no group URI, permission NO, no menu host). Returns
     * false only while the group permission is MAYBE.
     */
    boolean showMemberMenu(Contact member, int type)
    {
        if (type == R.id.slide_menu_item_groups_member_type_self)
        {
            // no menu
            return true;
        }

        if(!isAdded())
        {
            // don't want to show a menu when the activity is no longer active
            return true;
        }
        
        if (groupUri == null || groupUri.isEmpty())
        {
            // without the group URI, can't show the menu
            return true;
        }

        final GroupSettings group = appComponent.client.getGroup(groupUri);
        // Permission NO means no menu at all, not even the header.
        if (group.permission == TriState.NO)
        {
            return true;
        }
        else if (group.permission == TriState.MAYBE)
        {
            // loading
            return false;
        }

        final SlidingMenuActivity parentActivity = (SlidingMenuActivity) getActivity();
        if (parentActivity == null)
        {
            return true;
        }

        final SlideMenuFragment menu = parentActivity.secondaryMenuFragment;
        if (menu == null)
        {
            return true;
        }

        // The header shows the member's display name. The remove footer exists only for admins,
        // and only then is a bottom click listener set, so non-admins never reach
        // DelayedMenuAction.
        final SlidingMenuItemData header = new SlidingMenuItemData(null, member.displayName, null);
        final SlidingMenuItemData footer;
        if (group.isAdmin)
        {
            footer = new SlidingMenuItemData(R.drawable.ic_overflow_delete,
                    getString(R.string.slide_menu_remove_from_group), null);
        }
        else
        {
            footer = null;
        }
        final List<SlidingMenuItemData> items;
        // Each of the three listed types gets one action row whose id is the type itself, and
        // SlidingMenuItemListener switches on that id. The inactive-contact type, like any other,
        // falls to default with no rows, leaving only the header and footer.
        switch (type)
        {
            case R.id.slide_menu_item_groups_member_type_contact:
                items = new ArrayList<SlidingMenuItemData>();
                items.add(new SlidingMenuItemData(R.id.slide_menu_item_groups_member_type_contact,
                        R.drawable.ic_overflow_open_chat, getString(R.string.slide_menu_open_bbm_chat), null));
                break;
            case R.id.slide_menu_item_groups_member_type_non_contact:
                items = new ArrayList<SlidingMenuItemData>();
                items.add(new SlidingMenuItemData(R.id.slide_menu_item_groups_member_type_non_contact,
                        R.drawable.ic_group_add_contact, getString(R.string.slide_menu_invite_to_bbm), null));
                break;
            case R.id.slide_menu_item_groups_member_type_pending_invite:
                items = new ArrayList<SlidingMenuItemData>();
                items.add(new SlidingMenuItemData(R.id.slide_menu_item_groups_member_type_pending_invite,
                        R.drawable.ic_group_add_contact, getString(R.string.slide_menu_view_pending_invitation), null));
                break;
            default:
                items = null;
        }

        menu.setMenuItems(items, header, footer);
        if (group.isAdmin)
        {
            menu.setBottomItemClickListener(new MenuItemClickListener(this, type, member));
        }
        menu.itemSelectedListener = new SlidingMenuItemListener(this, type, member, parentActivity);
        parentActivity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
        return true;
    }

    /**
     * Finds the invitation id for this contact's user by scanning all pending contacts. If several
     * match, the last one wins; if none match, no screen is opened.
     */
    void openPendingInvite(Contact contact)
    {
        final PinnedUser user = appComponent.store.getPinToUser(contact.pin);
        String pendingInviteId = null;
        final LoadableList<PendingContact> invitations = appComponent.store.getPendingContacts();
        for (int index = 0; index < invitations.size(); index++)
        {
            final PendingContact invitation = invitations.get(index);
            pendingInviteId = invitation.userUri.equals(user.userUri) ? invitation.id : pendingInviteId;
        }
        if (null != pendingInviteId)
        {
            final Intent intent = new Intent(getActivity(), SentPendingInviteActivity.class);
            intent.putExtra("pending_contact_id", pendingInviteId);
            startActivity(intent);
        }
    }

    /**
     * Turns the contact's user URI into a future String and attaches ConversationOpener with a
     * direct executor. The activity is therefore started on whichever thread completes the future.
     */
    void openConversation(Contact contact)
    {
        final PinnedUser initiator = appComponent.store.getPinToUser(contact.pin);
        final ListenableFuture<String> conversation = MessageTextFormatter.lookupContactName(initiator.userUri);
        conversation.addListener(new ConversationOpener(this, conversation), com.google.common.util.concurrent.MoreExecutors.directExecutor());
    }

    /**
     * Reached when a member is not self, has no outgoing invite and is not an existing contact, or
     * from the non-contact menu row.
     */
    void inviteContact(Contact contact)
    {
        InviteManager.openInviteWithName(getActivity(), contact.pin, contact.displayName);
    }
}
