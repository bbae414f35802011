/*
 * Throttled click on a received group invite row: logs the gesture and opens the received
 * group-invite screen for the invite's id with a fade-and-scale transition.
 */
package com.IXTENO.invite;

import android.content.Intent;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.group.GroupInvitation;
import com.IXTENO.ui.activities.ReceivedPendingGroupInviteActivity;

final class IncomingGroupInviteClickListener extends ClickThrottleListener
{

    final GroupInvitation invite;
    final FindFriendsAdapter parent;

    IncomingGroupInviteClickListener(FindFriendsAdapter findfriendsadapter, GroupInvitation invite)
    {
        super(findfriendsadapter, (byte)0);
        // The same adapter the superclass throttles on, kept here for its activity.
        parent = findfriendsadapter;
        this.invite = invite;
    }

    @Override
    protected final void onClickAction()
    {
        BbmLog.logGestureEvent("incoming group invite clicked", FindFriendsAdapter.class);
        Intent intent = new Intent(parent.activity, ReceivedPendingGroupInviteActivity.class);
        intent.putExtra("invite_id", invite.invitationId);
        parent.activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity directly to apply to this launch.
        parent.activity.overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
    }
}
