package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class SecondaryMenuBottomItemListener implements View.OnClickListener {
	final ConversationActivity activity;

	SecondaryMenuBottomItemListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BbmLog.logGestureEvent("SecondarySlideMenu Bottom Item Clicked", ConversationActivity.class);
		// Shows the content over the secondary menu, then records that no message menu is open
		// any more.
		activity.slidingMenuHelper.slidingMenu.showContent(true);
		activity.titleRefreshPending = false;
	}
}
