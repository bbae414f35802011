/*
 * Binds found-friend rows and section headers for the people-you-know grid on top of
 * FindFriendsAdapter. Each row's invite icon is hidden while the fragment's invite-all state is
 * on.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.ui.ListHeaderView;
import com.IXTENO.ui.channelpost.FindFriendsAdapter;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.image.ImageCache;

final class FoundFriendsAdapter extends FindFriendsAdapter {
    final PeopleYouKnowFragment parentFragment;

    @Override
    public final void bindItem(View view, Object item) {
        bindContact(view, (ContactRecord) item);
    }

    public FoundFriendsAdapter(PeopleYouKnowFragment fragment, Context context,
            Value value, TaskScheduler s,
            ImageCache imageCache) {
        super(context, value, s, imageCache);
        parentFragment = fragment;
    }

    @Override
    public final void bindHeader(View view, InviteSource source) {
        ListHeaderView headerView = (ListHeaderView) view;
        // Only the FoundFriends section gets a left label. Every section gets its item count as
        // the right label, so a section of 4 contacts shows "4".
        if (source == InviteSource.FoundFriends) {
            headerView.setLeftLabel(context.getResources().getString(R.string.friends_already_on_bbm));
        }
        headerView.setRightLabel(Integer.toString(countOf(source)));
    }

    @Override
    public final void bindContact(View view, ContactRecord contactRecord) {
        super.bindContact(view, contactRecord);
        // The state is read when a row is bound, so a row shows the switch state as of its last
        // bind.
        if (parentFragment.inviteAllState.getValue().booleanValue()) {
            view.findViewById(R.id.image_invite).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.image_invite).setVisibility(View.VISIBLE);
        }
    }
}
