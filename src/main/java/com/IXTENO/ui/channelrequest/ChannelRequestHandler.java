/*
 * Listener for a channel delete request. listRemove reports onRemoved, while listChange is read as
 * a failure whose message comes from the first element's mostRecentError. Every message, including
 * types it does not handle, ends with unregistering under the key saved by subscribe.
 */
package com.IXTENO.ui.channelrequest;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper which translates channel error messages
 * into UI strings to show to the user.
 */
public abstract class ChannelRequestHandler implements ChannelMessageListener {
    private Object requestKey;
    private final String listRemoveKey = "listRemove";
    private final String listChangeKey = "listChange";
    private final String mostRecentErrorKey = "mostRecentError";
    private final String generalFailureKey = "GeneralFailure";
    private final String alreadyDeletedKey = "AlreadyDeleted";
    private final String channelListChangingKey = "ChannelListChanging";
    private final String authorizationFailureKey = "AuthorizationFailure";
    private final String networkFailureKey = "NetworkFailure";

    @Override
    public final void onMessage(ShuntMessage notification) {
        String type = notification.type;

        if (type.equals(listRemoveKey)) {

            onRemoved();

        } else if (type.equals(listChangeKey)) {
            // If elements is missing or empty, getJSONArray or getJSONObject throws, the error
            // stays empty and the generic delete error is shown.
            String error = "";
            try {
                JSONArray elements = (notification.payload).getJSONArray("elements");

                // Only the first element is read
                JSONObject element = elements.getJSONObject(0);
                error = element.optString(mostRecentErrorKey);
            } catch (JSONException ignore) {
            }

            int failureStringToShow;
            // Example: a mostRecentError of NetworkFailure shows error_network_failure, while any
            // other code, such as ChannelListChanging, shows channel_delete_error.
            if (error.equals(alreadyDeletedKey)) {
                failureStringToShow = R.string.channel_delete_already_deleted;
            } else if (error.equals(networkFailureKey)) {
                failureStringToShow = R.string.error_network_failure;
            } else {
                failureStringToShow = R.string.channel_delete_error;
            }

            onError(failureStringToShow);
        }

        Alaska.getMessageModel().channelUi.unregister(requestKey, this);
    }

    public final void subscribe(final String requestId, final Object key) {
        requestKey = key;
        Alaska.getMessageModel().channelUi.register(requestId, this, key);
    }

    public abstract void onRemoved();

    public abstract void onError(int failureStringId);
}
