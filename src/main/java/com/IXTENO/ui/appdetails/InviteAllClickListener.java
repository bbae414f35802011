/*
 * Handles the continue button. When invite-all is on and the model holds just the found-friends
 * section, it queues a PIN invite with the default message for every contact in that section and
 * shows one confirmation toast. It then hands the click on to the fragment's clickListener.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.View;

import java.util.List;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.Section;
import com.IXTENO.util.ToastUtil;

final class InviteAllClickListener implements View.OnClickListener {
    final PeopleYouKnowFragment peopleFragment;

    InviteAllClickListener(PeopleYouKnowFragment fragment) {
        peopleFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Nothing is queued unless exactly one section exists and it is the FoundFriends one. With
        // two sections the click only reaches the forwarding step below.
        if (peopleFragment.inviteAllState.getValue().booleanValue()
                && peopleFragment.model.size() == 1) {
            Section section = (Section) peopleFragment.model.get(0);
            if (section.header == InviteSource.FoundFriends) {
                List<ContactRecord> contactRecords = section.items;
                UsageTracker tracker = Alaska.getEventTracker();
                // Adds the whole batch at once, so 3 contacts on a count of 2 gives 5.
                tracker.subscriptionCount = contactRecords.size() + tracker.subscriptionCount;
                InviteManager inviteManager = peopleFragment.inviteService;
                for (ContactRecord contactRecord : contactRecords) {
                    InviteManager.getInstance(inviteManager.context);
                    InviteManager.queuePinInvites(
                            inviteManager.context.getResources().getString(R.string.invite_message_default),
                            contactRecord.pins, contactRecord.name);
                }
                Context context = inviteManager.context;
                String string = inviteManager.context.getResources()
                        .getString(R.string.invitation_sent);
                // Shown once after the loop, even when the section has no contacts.
                ToastUtil.showToast(context, string);
            }
        }
        // Runs whether or not any invites were queued.
        if (peopleFragment.clickListener != null) {
            peopleFragment.clickListener.onClick(v);
        }
    }
}
