/*
 * Listener for a channel unsubscribe request. listRemove means success, and
 * channelUnsubscribeError is mapped to a string resource. Both unregister under targetObject
 * before calling back, while any other type is ignored and the listener stays registered.
 */
package com.IXTENO.ui.channelrequest;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.ChannelHelper;

import org.json.JSONObject;

/**
 * Wrapper which translates channel error messages
 * into UI strings to show to the user.
 */
public abstract class ChannelUnsubscribeHandler implements ChannelMessageListener {
    /**
     * Set by the caller before the request's messages arrive, since both handled branches
     * unregister with it.
     */
    public Object targetObject;
    private final String listRemoveKey = "listRemove";
    private final String unsubscribeErrorKey = "channelUnsubscribeError";
    private final String generalFailureKey = "GeneralFailure";
    private final String alreadyUnsubscribedKey = "AlreadyUnsubscribed";
    private final String channelListChangingKey = "ChannelListChanging";
    private final String authorizationFailureKey = "AuthorizationFailure";

    @Override
    public final void onMessage(ShuntMessage notification) {
        String type = notification.type;
        if (type.equals(listRemoveKey)) {
            Alaska.getMessageModel().channelUi.unregister(targetObject, this);
            onUnsubscribed();
        } else if (type.equals(unsubscribeErrorKey)) {
            JSONObject payload = notification.payload;
            String error = payload.optString("error");
            Alaska.getMessageModel().channelUi.unregister(targetObject, this);

            int failureStringToShow;
            // AlreadyUnsubscribed is checked before connectivity; any other error shows
            // channel_network_error when disconnected and channel_unsubscribe_error otherwise.
            if (error.equals(alreadyUnsubscribedKey)) {
                failureStringToShow = R.string.channel_unsubscribe_already_unsubscribed;
            } else if (!ChannelHelper.isConnected()) {
                failureStringToShow = R.string.channel_network_error;
            } else {
                failureStringToShow = R.string.channel_unsubscribe_error;
            }

            onUnsubscribeError(failureStringToShow);
        }
    }

    public abstract void onUnsubscribed();
    public abstract void onUnsubscribeError(int failureStringId);
}
