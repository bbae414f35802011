/*
 * Throttled click that shows the invite options for its contact record. It gets the manager from
 * InviteManager.getInstance with the adapter's activity and shows the options over that activity.
 */
package com.IXTENO.invite;

import com.IXTENO.iceberg.ContactRecord;

final class ShareClickListener extends ClickThrottleListener
{

    final FindFriendsAdapter parent;
    final ContactRecord request;

    ShareClickListener(FindFriendsAdapter findfriendsadapter, ContactRecord request)
    {
        super(findfriendsadapter, (byte)0);
        parent = findfriendsadapter;
        this.request = request;
    }

    @Override
    protected final void onClickAction()
    {
        InviteManager.getInstance(parent.activity).showInviteOptions(request, parent.activity);
    }
}
