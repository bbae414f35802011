/*
 * Throttled click on a sent contact invite row: logs the gesture and opens the sent pending-invite
 * screen, keyed only by the pending contact's id, with the fade-and-scale transition.
 */
package com.IXTENO.invite;

import android.content.Intent;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.PendingContact;
import com.IXTENO.ui.activities.SentPendingInviteActivity;

final class OutgoingInviteClickListener extends ClickThrottleListener
{

    final PendingContact invite;
    final FindFriendsAdapter parent;

    OutgoingInviteClickListener(FindFriendsAdapter adapter, PendingContact pendingContact)
    {
        super(adapter, (byte)0);
        parent = adapter;
        invite = pendingContact;
    }

    @Override
    protected final void onClickAction()
    {
        BbmLog.logGestureEvent("outgoing invite clicked", FindFriendsAdapter.class);
        Intent intent = new Intent(parent.activity, SentPendingInviteActivity.class);
        // This one extra is all the screen receives; the group listener sends isGroup and group
        // details instead.
        intent.putExtra("pending_contact_id", invite.id);
        parent.activity.startActivity(intent);
        parent.activity.overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
    }
}
