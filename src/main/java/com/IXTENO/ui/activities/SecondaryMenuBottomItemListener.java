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
		// Shows the content over the secondary menu, then records the menu as closed on the
		// activity.
		activity.slidingMenuHelper.slidingMenu.showContent(true);
		ConversationActivity.setSecondaryMenuOpen(activity, false);
	}
}
