/*
 * Sends one invite when a contact cell in the people-you-know grid is tapped. It also counts the
 * tap in the event tracker and marks the fragment as having sent invites.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.Alaska;
import com.IXTENO.iceberg.ContactRecord;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;

final class ContactClickListener implements AdapterView.OnItemClickListener {
    final PeopleYouKnowFragment peopleFragment;

    ContactClickListener(PeopleYouKnowFragment fragment) {
        peopleFragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The count goes up before the invite is sent, once per tap.
        Alaska.getEventTracker().incrementSubscriptionCount();
        // The grid passes a position in its wrapped adapter, which has no header rows.
        ContactRecord contactRecord = (ContactRecord) ((StickyGridHeadersBaseAdapterWrapper) parent.getAdapter()).getWrappedAdapter().getItem(position);
        // PeopleYouKnowFragment.onSaveInstanceState writes invitesSent to the saved state, so it
        // survives recreation.
        peopleFragment.invitesSent = true;
        peopleFragment.inviteService.sendInviteInfo(contactRecord);
    }
}
