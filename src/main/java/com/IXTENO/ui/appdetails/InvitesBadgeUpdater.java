package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.activities.MainActivity;

import java.util.List;

/**
 * Shows the invites row with a plural count only while the count is positive, and sets
 * MainActivity.focusCount to 1 or 0 to match.
 */
final class InvitesBadgeUpdater extends ObservableMonitor {
	InvitesBadgeUpdater(ChatsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final void evaluate() {
		ChatsFragment fragment = this.fragment;
		// The invites received: incoming contact invitations not yet read or accepted, and group
		// invitations (unreadCountCallback is the chats count, which the empty state reads).
		int num = ((List) Alaska.getMessageModel().getUnreadInvitations().getValue()).size()
				+ ((List) Alaska.getContactModel().observeInvitations().getValue()).size();
		if (num > 0) {
			fragment.invitesCount.setText(fragment.getResources().getQuantityString(R.plurals.invites_received_chat_item_count, num, num));
			fragment.invitesItem.setVisibility(View.VISIBLE);
			((MainActivity)fragment.getActivity()).focusCount = 1;
		} else {
			fragment.invitesItem.setVisibility(View.GONE);
			((MainActivity)fragment.getActivity()).focusCount = 0;
		}
	}

	final ChatsFragment		fragment;
}
