/*
 * Turns channel error notifications into toast messages. The notification type chooses the
 * message, and for block-user errors the payload's error code picks a more specific one.
 */
package com.IXTENO.ui.channelrequest;

import com.IXTENO.R;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.ToastUtil;

import org.json.JSONObject;

public final class ChannelInviteErrorHandler implements ChannelMessageListener {
    private final String notSubscribedCode = "NotSubscribed";
    private final String listChangingCode = "ChannelListChanging";
    private final String channelNotFoundCode = "ChannelNotFound";
    /**
     * The dispatcher's constructor registers this handler under each of these names, with no
     * cookie needed.
     */
    String[] errorActions = new String[] {
            "channelBlockUserError", "channelInvitationSendError",
            "channelOwnerProfileUpdateError"
    };

    @Override
    public final void onMessage(ShuntMessage notification) {
        String type = notification.type;

        JSONObject payload = notification.payload;
        // optString gives an empty string when the payload has no error, which for a block-user
        // error falls through to the general failure message.
        String error = payload.optString("error");

        int stringId = 0;

        if (type.equals("channelInvitationSendError")) {
            stringId = R.string.channel_invite_error;
        } else if (type.equals("channelBlockUserError")) {
            // Example: type channelBlockUserError with error ChannelListChanging shows the
            // list-changing failure.
            if (error.equals(notSubscribedCode)) {
                stringId = R.string.channel_block_subscriber_not_subscribed_failure;
            } else if (error.equals(listChangingCode)) {
                stringId = R.string.channel_block_subscriber_list_changing_failure;
            } else if (error.equals(channelNotFoundCode)) {
                stringId = R.string.channel_block_subscriber_channel_not_found_failure;
            } else {
                stringId = R.string.channel_block_subscriber_general_failure;
            }
        } else if (type.equals("channelOwnerProfileUpdateError")) {
            stringId = R.string.channel_owner_profile_update_failed;
        }

        ToastUtil.showToast(stringId);
    }
}
