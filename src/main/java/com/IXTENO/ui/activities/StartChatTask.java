/*
 * Waits for the subscribed channel to load and then requests a chat with it. While the loader's
 * triState is MAYBE it returns false and does nothing.
 */
package com.IXTENO.ui.activities;

import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;

final class StartChatTask extends AutoMonitor {
    final ViewSubscribedChannelActivity activity;
    StartChatTask(ViewSubscribedChannelActivity viewSubscribedChannelActivity) {
        activity = viewSubscribedChannelActivity;
    }
    @Override
    protected final boolean launchInAppUpgrade() {
        boolean result;
        if (activity.channelLoader.getValue().triState == TriState.MAYBE) {
            result = false;
        }
        else {
            // A false result from requestChat shows a short failure toast. The task returns true
            // after this one attempt, whether it succeeded or not.
            boolean success = ChannelHelper.requestChat(activity.channelLoader.getValue(), activity);
            if (!success) {
                ToastUtil.showToast(activity, activity.getString(R.string.start_chat_failed), Toast.LENGTH_SHORT);
            }
            result = true;
        }
        return result;
    }
}
