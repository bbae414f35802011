/*
 * Waits for the subscribed channel to load and then asks the user to confirm leaving it. While the
 * loader's triState is MAYBE, check returns false and does nothing. After loading it shows the
 * confirmation and returns true.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.Condition;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.TriState;

final class ChannelActionCallback implements Condition {
    final ViewSubscribedChannelActivity activity;
    ChannelActionCallback(ViewSubscribedChannelActivity viewSubscribedChannelActivity) {
        activity = viewSubscribedChannelActivity;
    }
    @Override
    public final boolean check() {
        boolean result;
        if (activity.channelLoader.getValue().triState == TriState.MAYBE) {
            result = false;
        }
        else {
            ChannelHelper.confirmLeaveChannel(activity.channelLoader.getValue(), activity);
            result = true;
        }
        return result;
    }
}
