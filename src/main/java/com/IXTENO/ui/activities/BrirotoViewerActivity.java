/*
 * Shows a map and a user selector for the tracked location tickets of one conversation, plus a
 * footer that offers to reply with a new ticket or to modify the active outgoing one. onCreate
 * reads the conversation URI and selected invite code from the Intent and wires the selector and
 * map fragment to the shared engine held by BrirotoManager. onResume attaches the map, the
 * selector and this activity as engine listeners, and onPause detaches them again.
 * loadUserMappings turns a JSON array of sender and message pairs into tracked users and pushes
 * the result to the map and the selector. eventsOccurred reacts to engine events by tracking a
 * received ticket or centring the map once.
 */
package com.IXTENO.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BrirotoManager;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.Conversation;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.BrirotoUserSelector;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.UserSelectionListener;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.briroto.BrirotoStore;
import com.IXTENO.util.briroto.BrirotoTicketUtils;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.api.GUserTicket;
import com.briroto.map.lib.Map;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * An activity that displays the glympses of a conversation and the associated controls.
 */
public class BrirotoViewerActivity extends FragmentActivity implements GEventListener {

    BrirotoUserSelector userSelector;

    /**
     * Conversation helper taken from BrirotoManager; onResume asks it for this conversation's
     * outgoing ticket to choose the footer action.
     */
    private BrirotoStore brirotoSession;

    private GUser selfUser;

    Map brirotoMap;

    private FooterActionBar footerBar;

    String conversationUri;

    Conversation conversation;

    /**
     * Invite code selected when the viewer was opened.
     */
    String selectedInviteCode;

    /**
     * Sender URI and invite code of each tracked briroto.
     */
    List<ActivityLinkInfo> userMappings;

    /**
     * Becomes true after the first event with bit 0x8000, so the map is centred only for the first
     * such event.
     */
    private boolean initiallyCentered = false;

    /**
     * Set once an event with bit 0x400000 has tracked a ticket; onResume then refreshes and
     * recentres the map.
     */
    private boolean ticketTracking = false;

    final BbmdsModel messageModel = Alaska.getMessageModel();

    /**
     * The listener objects take this activity at field initialisation, so they exist before
     * onCreate hands them to the views.
     */
    private final UserSelectionListener userSelectorListener = new BrirotoViewerListener(this);

    private PanelCallbacks footerListener = new BrirotoViewerActionListener(this);

    final ShuntListener brirotoListener = new GroupMessageListener(this);

    private ObservableMonitor sessionLifecycle = new BrirotoConversationMonitor(this);

    /**
     * Builds userMappings from objects holding senderUri and message. Only the first invite code
     * in each message is used. An entry with an empty message is skipped.
     */
    static void loadUserMappings(BrirotoViewerActivity activity, JSONArray array) {
        // The list is replaced on each call, so mappings from an earlier call are dropped rather
        // than merged.
        activity.userMappings = new ArrayList<>();
        GBriroto briroto = BrirotoManager.getInstance().briroto;
        for (int i = 0; i < array.length(); i++) {
            String senderUri = array.optJSONObject(i).optString("senderUri");
            String message = array.optJSONObject(i).optString("message");
            if (TextUtils.isEmpty(message)) {
                continue;
            }
            String inviteCode = BrirotoManager.getInstance().briroto.extractInviteCodes(message).at(0);
            briroto.decodeInvite(inviteCode, 1);
            // Our own ticket maps to ourselves, any other invite to the user who sent it
            GUser user;
            if (briroto.getHistoryManager().findTicketByInviteCode(inviteCode) != null) {
                user = briroto.getUserManager().getSelf();
            } else {
                user = briroto.getUserManager().findUserByInviteCode(inviteCode);
            }
            // Only users that were found and have remaining time above zero are tracked and
            // listed, so userMappings can hold fewer entries than the array.
            if (user != null && 0L < BrirotoTicketUtils.getRemainingTime(user)) {
                briroto.getUserManager().startTracking(user);
                activity.userMappings.add(new ActivityLinkInfo(activity, senderUri, inviteCode));
            }
        }
        // Map and selector must already be set, which onCreate does; the conversation and selected
        // invite code are attached alongside the mappings.
        activity.brirotoMap.attachUserMapping(activity.userMappings);
        activity.userSelector.setActivityLinks(activity.userMappings);
        activity.brirotoMap.attachConversation(activity.conversation);
        activity.userSelector.setConversation(activity.conversation);
        activity.userSelector.setSelectedInviteCode(activity.selectedInviteCode);
    }

    @Override
    protected void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_briroto_viewer);

        conversationUri = getIntent().getStringExtra("EXTRA_CONV_URI");
        selectedInviteCode = getIntent().getStringExtra("EXTRA_SELECTED_CODE");

        // When the URI is null or empty and the helper returns true, onCreate returns before the
        // engine, selector, map and footer are set up.
        if (ToastUtil.finishIfFalse(this,
                (conversationUri != null) && !conversationUri.isEmpty(),
                "No conversation URI specified in Intent")) {
            return;
        }

        // The engine is marked active before the map and selector are attached to it.
        BrirotoManager.getInstance().briroto.setActive(true);
        brirotoSession = BrirotoManager.getInstance().conversationHelper;

        userSelector = (BrirotoUserSelector) findViewById(R.id.briroto_viewer_selector);

        // The selector keeps this engine reference; onResume and onPause use it to add and remove
        // the selector as an engine listener.
        userSelector.briroto = BrirotoManager.getInstance().briroto;
        userSelector.listener = userSelectorListener;

        FragmentManager manager = getSupportFragmentManager();
        // The map is a fragment from the layout; zoom controls and compass are turned off and it
        // is bound to the same engine as the selector.
        brirotoMap = (Map)manager.findFragmentById(R.id.briroto_viewer_map);
        brirotoMap.getMapView().setZoomControlsEnabled(false);
        brirotoMap.setFollowMode(0);
        brirotoMap.getMapView().setCompassEnabled(false);
        brirotoMap.attachBriroto(BrirotoManager.getInstance().briroto);

        footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerBar.setOverflowEnabled(false);
        footerBar.setFooterActionBarListener(footerListener);

        // Counts each creation of this activity in the shared event tracker.
        Alaska.getEventTracker().brirotoViewerOpenCount++;

    }

    @Override
    protected void onPause() {

        // Teardown mirrors onResume: session monitor stopped, manager inactive, then map, selector
        // and activity listeners removed.
        sessionLifecycle.stop();

        BrirotoManager.getInstance().setActive(false);

        // Detach the map from the briroto engine
        brirotoMap.stopListening();

        // Detach the selector from the briroto engine as well
        BrirotoUserSelector selector = userSelector;
        if (selector.briroto != null) {
            selector.briroto.removeListener(selector);
        }

        // Stop receiving briroto events in this activity
        BrirotoManager.getInstance().removeListener((GEventListener) this);

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

        sessionLifecycle.start();

        BrirotoManager.getInstance().setActive(true);

        brirotoMap.startListening();

        // Attach the selector to the briroto engine
        BrirotoUserSelector selector = userSelector;
        if (selector.briroto != null) {
            selector.briroto.addListener(selector);
        }

        // Receive briroto events in this activity
        BrirotoManager.getInstance().addListener((GEventListener) this);

        // Offer to modify our active outgoing briroto, otherwise to reply with a new one
        GTicket ticket;
        // The checks run in order and short-circuit, so getOutgoing is only asked when hasOutgoing
        // is true, and isActive only on a found ticket.
        if (brirotoSession.hasOutgoing(conversationUri)
                && (ticket = brirotoSession.findTicket(brirotoSession.getOutgoing(conversationUri))) != null
                && ticket.isActive()) {
            // Action 1 is replaced by action 2 or the reverse, so after each resume the footer
            // holds exactly one of the edit or reply items.
            footerBar.removeAction(1);
            footerBar.addAction(
                    new ActionBarItem(this, R.drawable.edit, R.string.briroto_modify), 2);
        } else {
            footerBar.removeAction(2);
            footerBar.addAction(
                    new ActionBarItem(this, R.drawable.ic_quick_share_briroto, R.string.briroto_reply), 1);
        }

        if (ticketTracking) {
            brirotoMap.update();
            brirotoMap.center(false);
        }
    }

    @Override
    protected void onDestroy() {
        brirotoMap = null;
        userSelector = null;
        sessionLifecycle = null;
        footerBar = null;
        footerListener = null;
        super.onDestroy();
    }

    /**
     * Pick up and track a user who created a ticket for our consumption.
     */
    @Override
    public void eventsOccurred(final GBriroto theBriroto,
            final int who,
            final int what,
            final Object why) {
        // Only events with who equal to 1 are handled; each bit of what is tested separately.
        if (who == 1) {
            if ((what & 0x200) != 0) {
                // Bit 0x200 clears the manager's engine reference.
                BrirotoManager.getInstance().briroto = null;
            }
            // With bit 0x400000 the payload is a GUserTicket; the map is updated, centred on the
            // user or in general, made to track the ticket and updated again. For what equal to
            // 0x400000 | 0x8000 only this branch runs, because the next test is an else-if.
            if ((what & 0x400000) != 0) {
                GUserTicket userTicket = (GUserTicket) why;
                GTicket ticket = BrirotoManager.getInstance().briroto.viewTicket(userTicket);
                ticketTracking = true;
                brirotoMap.update();
                if (selfUser != null) {
                    brirotoMap.centerOnUser(selfUser, true);
                } else {
                    brirotoMap.center(false);
                }
                brirotoMap.trackTicket(ticket);
                brirotoMap.update();
                userSelector.refresh();

            } else if ((what & 0x8000) != 0) {
                // The map is updated, the selector refreshed and the map centred only the first
                // time; the flag is set either way.
                if (!initiallyCentered) {
                    brirotoMap.update();
                    userSelector.refresh();
                    brirotoMap.center(false);
                }
                initiallyCentered = true;
            }
        }
    }
}
