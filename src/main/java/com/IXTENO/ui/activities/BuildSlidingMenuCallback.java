/*
 * A Condition that builds a subscribed channel's slide menu once the channel has loaded. While the
 * loader's triState is MAYBE it returns false and leaves menuItems untouched. Otherwise it adds
 * the items in this order: an optional invite item, the passed item, then a report item. It then
 * returns true.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.Condition;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.TriState;

final class BuildSlidingMenuCallback implements Condition {
    final ViewSubscribedChannelActivity activity;
    final SlidingMenuItemData slidingMenuItem;
    BuildSlidingMenuCallback(ViewSubscribedChannelActivity viewSubscribedChannelActivity, SlidingMenuItemData slidingMenuItemData) {
        activity = viewSubscribedChannelActivity;
        slidingMenuItem = slidingMenuItemData;
    }
    @Override
    public final boolean check() {
        boolean result = false;
        if (activity.channelLoader.getValue().triState != TriState.MAYBE) {
            // Visible and locked are always opposite. With chat available the item is shown and
            // unlocked; without it, the item is hidden and locked.
            slidingMenuItem.setVisible(ChannelHelper.isChatAvailable(activity.channelLoader.getValue()));
            slidingMenuItem.setLocked(!ChannelHelper.isChatAvailable(activity.channelLoader.getValue()));
            // Only an invitable channel gets the invite item, and it comes before the passed item.
            if (activity.channelLoader.getValue().invitable) {
				int slideMenuItemChannelsChannelInvite = R.id.slide_menu_item_channels_channel_invite;
				Integer drawable = Integer.valueOf(R.drawable.ic_overflow_invite);
				String invite = activity.getString(R.string.invite);
				SlidingMenuItemData departmentItem = new SlidingMenuItemData(slideMenuItemChannelsChannelInvite, drawable, invite, null);
                activity.menuItems.add(departmentItem);
            }
			activity.menuItems.add(slidingMenuItem);

			int slideMenuItemPostReport = R.id.slide_menu_item_channels_report_channel;
			// The id and the label both follow flagged: a flagged channel gets the
			// remove-complaint entry, and any other channel gets the report entry. The icon is the
			// same in both cases.
			if (activity.channelLoader.getValue().flagged) {
				slideMenuItemPostReport = R.id.slide_menu_item_channels_remove_report_channel;
			}
			Integer drawable = Integer.valueOf(R.drawable.ic_report);
			String removeReportChanne = activity.getString(activity.channelLoader.getValue().flagged
					? R.string.channel_report_remove_complaint : R.string.report_channel);
			SlidingMenuItemData reportItem = new SlidingMenuItemData(slideMenuItemPostReport, drawable, removeReportChanne, null);

			activity.menuItems.add(reportItem);
			// For an owned channel, the report item is hidden and locked after it has been
			// added.
			if (activity.channelLoader.getValue().isOwner) {
                // reportItem is already in menuItems, so configureMenuItem changes the same
                // instance that the list holds.
                ViewSubscribedChannelActivity.configureMenuItem(reportItem);
			}
            result = true;
        }
        return result;
    }
}
