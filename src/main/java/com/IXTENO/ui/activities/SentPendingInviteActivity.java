/*
 * Shows one invitation the user has sent that is still pending, for a contact or a group, and lets
 * the user cancel it from a single footer action. onCreate reads the group details from intent
 * extras only when "isGroup" is true, binds the action bar and detail text views, and hands footer
 * taps to a handler built with this activity. cancelInvite picks the cancel path from isGroup and,
 * for contacts, from invite.status, so invite must be set before a contact invite is cancelled. A
 * monitor built with this activity runs only between onResume and onPause.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.group.GroupInvitationSentRemove;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.PendingContactStatus;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SentPendingInviteActivity extends SlidingMenuActivity {
    /**
     * Supplies the groups client used for group cancels and the store that receives the contact
     * invitation delete.
     */
    final ServiceComponents coreManager = Alaska.getModels();
    final BbmdsModel dataStore = Alaska.getMessageModel();

    /*package*/ boolean isGroup;
    /*package*/ String invitee;
    /*package*/ String groupName;
    /*package*/ String inviteId;
    /*package*/ long groupTimestamp;
    /*package*/ boolean isProtectedGroup;
    /*package*/ String inviteeCustomPin;
    /*package*/ boolean isAutoPassphraseEnabled;

    /*package*/ PendingContact invite;
    /*package*/ AvatarView avatarView;
    /*package*/ TextView nameView;
    /*package*/ TextView statusView;
    /*package*/ TextView sentView;
    /*package*/ TextView messageLabelView;
    /*package*/ TextView messageView;
    /**
     * Receives taps on the footer's cancel action, which onCreate adds as the only item.
     */
    private final PanelCallbacks footerListener = new SentPendingInviteActionHandler(this);
    private final ObservableMonitor presenceListener = new PendingInviteRefresher(this);

    // Group invites are cancelled through the groups model; declined invites are
    // also removed from the pending contact list before being cancelled.
    static void cancelInvite(final SentPendingInviteActivity activity) {
        // isGroup is tested first, so group invites never read invite, while both contact branches
        // need it to be non-null.
        if (activity.isGroup) {
            GroupsModel groupsModel = activity.coreManager.client;
            String groupInviteId = activity.inviteId;
            // The removal is keyed only by inviteId from the intent extra, and finish follows at
            // once without waiting for any reply.
            groupsModel.send(new GroupInvitationSentRemove(groupInviteId));
            activity.finish();
        } else if (activity.invite.status == PendingContactStatus.Rejected) {
            String id = activity.invite.id;
            // Builds a one-entry list such as [{"id": id}] for removing this entry from the
            // "pendingContact" list; put returns the same object, so that object is what gets
            // added.
            JSONObject object = new JSONObject();
            List<JSONObject> list = new LinkedList<>();
            try {
                list.add(object.put("id", id));
                ((DataStore) activity.dataStore).evict(NoOpRequest.requestListRemove(list, "pendingContact"));
                // The list removal comes before the invitation delete, and both run only if the
                // JSON entry was built.
                activity.cancelPendingInvite();
                activity.finish();
            } catch (JSONException e) {
                // On failure neither request is sent and the screen stays open.
                BbmLog.logError(e);
            }
        } else {
            // Any status other than Rejected skips the list removal and only deletes the
            // invitation.
            activity.cancelPendingInvite();
            activity.finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_pending_invite);

        Intent intent = getIntent();
        // A missing extra counts as a contact invite, so every group field stays null, 0 or false.
        isGroup = intent.getBooleanExtra("isGroup", false);
        if (isGroup) {
            invitee = intent.getStringExtra("invitee");
            groupName = intent.getStringExtra("group_name");
            inviteId = intent.getStringExtra("inviteId");
            groupTimestamp = intent.getLongExtra("group_timestamp", 0);
            isProtectedGroup = intent.getBooleanExtra("isProtectedGroup", false);
            isAutoPassphraseEnabled = intent.getBooleanExtra("isAutoPassphraseEnabled", false);
            inviteeCustomPin = intent.getStringExtra("inviteeCustomPin");
        }

        ActionBar actionBar = getActionBar();
        // Without an action bar the name, avatar and status views stay null.
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.view_actionbar_contact_status);

            // Get a reference to the views within the ActionBar
            nameView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_name);
            avatarView = (AvatarView) actionBar.getCustomView().findViewById(R.id.actionbar_avatar);
            statusView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_status_message);

            // Show the custom view
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        sentView = (TextView) findViewById(R.id.sent_pending_invite_sent_value);
        messageView = (TextView) findViewById(R.id.sent_pending_invite_message_value);
        messageLabelView = (TextView) findViewById(R.id.sent_pending_invite_message_label);

        FooterActionBar footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_cancel_invite, R.string.cancel_invite), 0);

        footerBar.setOverflowEnabled(false);
        footerBar.setFooterActionBarListener(footerListener);
    }

    /*package*/ final void cancelPendingInvite() {
        // Send the cancel invite request and display a confirmation to the user
        if (!isGroup) {
            ((DataStore) coreManager.store).evict(NoOpRequest.contactInvitationDelete(invite.id, false, false));
            // Shown only after the delete request has gone to the store, centered with zero
            // offsets for the long duration; for a group invite this method does nothing at all.
            ToastUtil.showToast(this, getString(com.IXTENO.R.string.pending_invite_deleted), android.view.Gravity.CENTER | android.view.Gravity.CENTER_HORIZONTAL, 0, 0, Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The monitor runs only while the screen is in the foreground; onPause stops it before the
        // superclass call, mirroring the start after super.onResume.
        presenceListener.start();
    }

    @Override
    protected void onPause() {
        presenceListener.stop();
        super.onPause();
    }
}
