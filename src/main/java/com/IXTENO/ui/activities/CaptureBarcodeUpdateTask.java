/*
 * Refreshes the banner's avatar, name and description from one of three sources, picked by the
 * activity's type: the user profile, the channel or the group. The channel branch updates the
 * banner only when the channel's triState is YES, and the group branch only when the group's
 * permission is YES. Until then the earlier banner contents stay in place.
 */
package com.IXTENO.ui.activities;

import static com.IXTENO.util.StringUtil.isBlank;

import com.IXTENO.R;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelStats;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;

import java.util.List;

/**
 * Update the display when the user, group or channel changes
 */
final class CaptureBarcodeUpdateTask extends ObservableMonitor {
    final CaptureBarcodeActivity activity;

    CaptureBarcodeUpdateTask(CaptureBarcodeActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {

        if (CaptureBarcodeActivity.isDefaultType(activity)) {
            ContactProfile info = activity.bbmdsModel.getUser(activity.userUri);
            activity.bannerAvatar.setContent(info);
            activity.bannerName.setText(MessageTextFormatter.displayName(info));
            // URIs are compared ignoring case. When the shown user is the current user, the status
            // comes from the local record through serviceComponents; for anyone else it comes from
            // their contact profile.
            if (info.uri.equalsIgnoreCase(activity.bbmdsModel.getCurrentUser().uri)) {
                activity.bannerDescription
                        .setText(MessageTextFormatter.statusLineFromRecord(activity,
                                activity.serviceComponents));
            } else {
                String status =
                        MessageTextFormatter.statusLineFromContact(activity, info);
                activity.bannerDescription.setText(status);
            }
        } else if (CaptureBarcodeActivity.isChannelType(activity)) {
            ChannelInfo info = activity.bbmdsModel.getChannel(activity.channelUri);

            if (info.triState == TriState.YES) {
                activity.bannerAvatar.setContent(info);
                activity.bannerName.setText(info.displayName);

                // Uses all-time stats; the model reads a blank count as 0.
                ChannelStats stats = activity.bbmdsModel.getChannelStats(ChannelStatsRequester
                        .buildChannelStatsJson(activity.channelUri, "AllTime"));
                // The count is cast to int because both plural selection and the formatted number
                // need an int; for example, a count of 1 selects the form for one and prints 1.
                int subscribers = (int) stats.subscribeCount;
                activity.bannerDescription.setText(activity
                        .getResources()
                        .getQuantityString(R.plurals.caupure_barcode_channel_subscriber_count,
                                subscribers,
                                subscribers));
            }
        } else if (activity.isGroupType()) {
            // The member list is read before the permission check, so it is fetched even when the
            // banner is left unchanged.
            List memberList = (List) activity.groupsModel
                    .observeMembers(activity.groupUri).getValue();
            int memberCount = memberList.size();
            final GroupSettings groupInfo = activity.groupsModel
                    .getGroup(activity.groupUri);
            if (groupInfo.permission == TriState.YES) {
                activity.bannerAvatar.setContent(groupInfo);
                activity.bannerName.setText(groupInfo.name);
                // The member list size serves as both the plural selector and the shown number;
                // for example, 5 members pass 5 in both places.
                int memberCountResource = R.plurals.caupure_barcode_group_member_count;
                activity.bannerDescription
                        .setText(activity.getResources()
                                .getQuantityString(memberCountResource,
                                        memberCount, memberCount));
            }
        }
    }
}
