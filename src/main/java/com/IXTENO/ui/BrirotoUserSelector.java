/*
 * Lists the users behind a conversation's activity links and shows one of them, or a placeholder,
 * in a header item above a list. setActivityLinks resolves each link title as an invite code into
 * a GUser and fills selectedUsers. updateSelectedItem then picks what the header shows. The view
 * also listens to Briroto events: it attaches itself to users and tickets as they appear and
 * refreshes the list and header when they change. activityLinks must be set before refresh runs,
 * because rebuilding the users iterates over it.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.IXTENO.BrirotoManager;
import com.IXTENO.R;
import com.IXTENO.model.Conversation;
import com.IXTENO.ui.activities.ActivityLinkInfo;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.briroto.BrirotoTicketUtils;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the users behind a conversation's active location links and lets one be selected. Briroto
 * SDK events keep the rows and the selected item current.
 */
public class BrirotoUserSelector extends CustomView implements GEventListener {
    /**
     * One instance is shared by the root, the toggle button, the header item and the all item, all
     * wired in init.
     */
    private final View.OnClickListener clickListener = new BrirotoUserSelectorClickListener(this);
    private final AdapterView.OnItemClickListener itemClickListener = new SelectorItemClickListener(this);


    final Context context;
    private ListView listView;
    /**
     * Fixed VIEW_ALL row. It is hidden while exactly one user is resolved and shown again whenever
     * the selected invite code changes.
     */
    BrirotoUserSelectorItem allItem;
    BrirotoUserSelectorItem selectedItem;
    BrirotoUserSelectorAdapter adapter;
    LinearLayout listContainer;
    ImageButton toggleButton;

    /**
     * Must be assigned before updateSelectedItem runs with a selected invite code, because that
     * path reads this field. rebuildSelectedUsers reads BrirotoManager's instance instead.
     */
    public GBriroto briroto;
    public UserSelectionListener listener;


    private RelativeLayout root;
    Conversation conversation;
    List<ActivityLinkInfo> activityLinks;
    /**
     * Rebuilt on every rebuildSelectedUsers call. Links whose invite code resolves to no user are
     * skipped, so this list can be shorter than activityLinks.
     */
    List<GUser> selectedUsers;
    final ChatBubbleAllocator allocator = new ChatBubbleAllocator();

    /**
     * Set by setSelectedInviteCode. When it resolves to a user, it takes priority over the
     * single-user case in updateSelectedItem.
     */
    private String selectedInviteCode;

    public BrirotoUserSelector(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BrirotoUserSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BrirotoUserSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View v = inflater.inflate(R.layout.view_briroto_user_selector, this);

        root = (RelativeLayout) v.findViewById(R.id.view_briroto_user_selector_root);
        root.setOnClickListener(clickListener);

        toggleButton = (ImageButton) v.findViewById(R.id.view_briroto_user_selector_toggle);
        toggleButton.setOnClickListener(clickListener);

        selectedItem = (BrirotoUserSelectorItem) v.findViewById(R.id.view_briroto_user_selector_selected);
        selectedItem.setOnClickListener(clickListener);

        listContainer = (LinearLayout) v.findViewById(R.id.view_briroto_user_selector_list_container);
        listView = (ListView) v.findViewById(R.id.view_briroto_user_selector_list);

        adapter = new BrirotoUserSelectorAdapter(this, (byte) 0);

        listView.setOnItemClickListener(itemClickListener);

        allItem = (BrirotoUserSelectorItem) v.findViewById(R.id.view_briroto_user_selector_all);
        allItem.setType(BrirotoUserSelectorItem.VIEW_ALL);
        allItem.setOnClickListener(clickListener);
    }

    /**
     * Stores the links and resolves their users before the list view receives its adapter.
     */
    public final void setActivityLinks(List<ActivityLinkInfo> links) {
        this.activityLinks = links;
        rebuildSelectedUsers();
        this.listView.setAdapter(adapter);
    }

    /**
     * Only the list is redrawn here; the header item keeps its colour until the next
     * updateSelectedItem call.
     */
    public final void setConversation(Conversation conversation) {
        this.conversation = conversation;
        adapter.notifyDataSetChanged();
    }


    public final void refresh() {
        rebuildSelectedUsers();
        adapter.notifyDataSetChanged();
    }

    /**
     * Instantiates a new array containing the GUsers that correspond to the active Glympses so
     * that markers and adapter rows can be indexed correctly.
     */
    private void rebuildSelectedUsers() {
        this.selectedUsers = new ArrayList<GUser>(activityLinks.size());

        GBriroto brirotoSdk = BrirotoManager.getInstance().briroto;
        GUser self;
        for (ActivityLinkInfo link: activityLinks) {
            // A link title that matches a ticket in the history manager is the signed-in user's
            // own share, so it maps to getSelf(). Any other title is looked up as another user's
            // invite code.
            self = brirotoSdk.getHistoryManager().findTicketByInviteCode(link.title) != null ?
                brirotoSdk.getUserManager().getSelf() :
                BrirotoManager.getInstance().briroto.getUserManager().findUserByInviteCode(link.title);
            if (self == null) continue;
            selectedUsers.add(self);
        }

        // With exactly one resolved user the all row is hidden. This method never makes it visible
        // again; only setSelectedInviteCode does.
        if (selectedUsers.size() == 1){
            allItem.setVisibility(GONE);
        }

        updateSelectedItem();
    }

    /**
     * Header precedence is: the user of selectedInviteCode if it resolves, else the only user when
     * selectedUsers has one entry, else the DEFAULT placeholder. For example, with no code and two
     * users the header becomes DEFAULT, which also clears its user and hides its detail lines.
     * setExpanded(true) must come after setUser, because setUser switches the item to
     * SELECTED_USER and setExpanded only shows details for that type.
     */
    private void updateSelectedItem() {
        if (selectedInviteCode != null) {
            GUser user = briroto.getHistoryManager().findTicketByInviteCode(selectedInviteCode) != null?
                briroto.getUserManager().getSelf() :
                briroto.getUserManager().findUserByInviteCode(selectedInviteCode);
            if (user != null) {
                selectedItem.setColor(BrirotoTicketUtils.getMarkerColor(user, activityLinks, allocator, conversation));
                selectedItem.setUser(user);
                selectedItem.setExpanded(true);
                return;
            }
        }
        if (selectedUsers.size() == 1) {
            GUser user = selectedUsers.get(0);
            selectedItem.setColor(BrirotoTicketUtils.getMarkerColor(user, activityLinks, allocator, conversation));
            selectedItem.setUser(user);
            selectedItem.setExpanded(true);
        } else {
            selectedItem.setType(BrirotoUserSelectorItem.DEFAULT);
        }
    }

    public final void setSelectedInviteCode(String inviteCode) {
        // A null code always re-runs the update, while a repeated non-null code is ignored.
        if (inviteCode == null || !(inviteCode.equals(selectedInviteCode))) {
            selectedInviteCode = inviteCode;
            updateSelectedItem();
            allItem.setVisibility(VISIBLE);
        }
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int type, int code, Object obj) {
        GUser user;
        GTicket ticket;

        switch (type) {
            case 1:
                // Starts listening to and tracking the user and its active ticket, then refreshes
                // both the list and the header.
                if (0 != (code & 0x2000)) {
                    user = ((GUser)obj);
                    user.addListener(this);

                    briroto.getUserManager().startTracking(user);

                    ticket = user.getActive();
                    if (ticket != null) {
                        ticket.addListener(this);
                    }
                    adapter.notifyDataSetChanged();
                    updateSelectedItem();
                    return;
                } else if (0 != (code & 0x4000)) {
                    user = ((GUser)obj);
                    user.removeListener(this);

                    ticket = user.getActive();
                    if (ticket != null) {
                        ticket.removeListener(this);
                    }

                    briroto.getUserManager().stopTracking(user);
                } else {
                    if (0 != (code & 0x8000)) {
                        user = (GUser) obj;
                        // Passing the same user to setUser skips the avatar reload and only
                        // rewrites the text lines.
                        if (selectedItem.getUser() == user) {
                            selectedItem.setUser(user);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                break;
            // These codes only move this listener between tickets, and no redraw follows. The
            // signed-in user's own ticket is not listened to on the 2 path.
            case 3:
                if (0 != (code & 2)) {
                    user = (GUser) obj;
                    if (!user.isSelf()) {
                        ticket = user.getActive();
                        if (ticket != null) {
                            ticket.addListener(this);
                        }
                    }
                } else if (0 != (code & 4)) {
                    ticket = (GTicket) obj;
                    ticket.addListener(this);
                } else if (0 != (code & 8)) {
                    ticket = (GTicket) obj;
                    ticket.removeListener(this);
                }
                return;
            case 4:
                if (0 != (code & 4)) {
                    ticket = (GTicket) obj;
                    ticket.addListener(this);
                    return;
                }
                // Only codes with 0x10 or 0x4000 set go on to refresh the header and the list, and
                // on that path obj is read as a GUser.
                if (0 == (code & 0x10) && 0 == (code & 0x4000)) {
                    return;
                }
                user = (GUser) obj;
                if (selectedItem.getUser() == user) {
                    selectedItem.setUser(user);
                }
                break;
            default:
                return;
        }
        adapter.notifyDataSetChanged();
    }
}
