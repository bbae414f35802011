/*
 * Throttled click on a received contact invite row. An invite whose status is BadPassword is
 * evicted from the data store with a contact-invitation delete request, and a toast about the
 * incorrect answer is shown. Any other status opens the received pending-invite screen for the
 * invite's id.
 */
package com.IXTENO.invite;

import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.PendingContactStatus;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.activities.ReceivedPendingInviteActivity;
import com.IXTENO.util.ToastUtil;

final class IncomingInviteClickListener extends ClickThrottleListener
{

    final PendingContact invite;
    final FindFriendsAdapter parent;

    IncomingInviteClickListener(FindFriendsAdapter adapter, PendingContact pendingContact)
    {
        super(adapter, (byte)0);
        parent = adapter;
        invite = pendingContact;
    }

    @Override
    protected final void onClickAction()
    {
        BbmLog.logGestureEvent("clicked incoming invite", FindFriendsAdapter.class);
        // The BadPassword branch opens no screen; the user only sees the toast.
        if(invite.status == PendingContactStatus.BadPassword)
        {
            ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.contactInvitationDelete(invite.id, false, false));
            ToastUtil.showToast(parent.activity, parent.activity.getString(R.string.pending_invite_answer_incorrect_dialog));
        } else
        {
            // Uses the same pending_contact_id extra as the sent-invite listener, but targets the
            // received screen.
            Intent intent = new Intent(parent.activity, ReceivedPendingInviteActivity.class);
            intent.putExtra("pending_contact_id", invite.id);
            parent.activity.startActivity(intent);
            parent.activity.overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
        }
    }
}
