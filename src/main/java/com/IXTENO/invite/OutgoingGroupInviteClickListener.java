/*
 * Throttled click on a sent group invite row. It opens the sent pending-invite screen and
 * describes the group invite entirely through extras, taken from the invitation response and the
 * group settings.
 */
package com.IXTENO.invite;

import android.content.Intent;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.InvitationResponse;
import com.IXTENO.ui.activities.SentPendingInviteActivity;

final class OutgoingGroupInviteClickListener extends ClickThrottleListener
{

    final GroupSettings group;
    final InvitationResponse invite;
    final FindFriendsAdapter parent;

    OutgoingGroupInviteClickListener(FindFriendsAdapter findfriendsadapter, InvitationResponse invite, GroupSettings group)
    {
        super(findfriendsadapter, (byte)0);
        parent = findfriendsadapter;
        this.invite = invite;
        this.group = group;
    }

    @Override
    protected final void onClickAction()
    {
        BbmLog.logGestureEvent("outgoing group invite clicked", FindFriendsAdapter.class);
        Intent intent = new Intent(parent.activity, SentPendingInviteActivity.class);
        // The group URI goes under inviteId, and isGroup is true here. The single-contact listener
        // sends only pending_contact_id to the same screen.
        intent.putExtra("inviteId", invite.groupUri);
        intent.putExtra("invitee", invite.invitee);
        intent.putExtra("isGroup", true);
        intent.putExtra("group_timestamp", invite.timestamp);
        // Name, protection and auto-passphrase flag come from the group settings; the other extras
        // come from the invitation response.
        intent.putExtra("group_name", group.name);
        intent.putExtra("isProtectedGroup", group.isProtected);
        intent.putExtra("isAutoPassphraseEnabled", group.isAutoPassphrase);
        intent.putExtra("inviteeCustomPin", invite.inviteeVanityPin);
        parent.activity.startActivity(intent);
        parent.activity.overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
    }
}
