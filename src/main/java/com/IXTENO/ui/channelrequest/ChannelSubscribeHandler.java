/*
 * Tracks a channel subscribe request on two paths: an error message from the dispatcher, or a
 * ChannelSubscribeRetry monitor that watches the channel's subscribed flag and calls onSubscribed.
 * subscribe must run before either path, since it saves the target used to unregister and starts
 * the monitor.
 */
package com.IXTENO.ui.channelrequest;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.ChannelHelper;

/**
 * Wrapper which translates channel subscribe errors into UI strings
 * to show to the user, and checks the channel's subscribed state
 * until the subscription is confirmed.
 */
public abstract class ChannelSubscribeHandler implements ChannelMessageListener {
    private final AutoMonitor retryTask;
    private final String listAddKey = "listAdd";
    private final String subscribeErrorKey = "channelSubscribeError";
    private final String generalFailureKey = "GeneralFailure";
    private final String alreadySubscribedKey = "Alreadysubscribed";
    private final String subscriptionChangingKey = "SubscriptionChanging";
    private final String channelNotFoundKey = "ChannelNotFound";
    private final String privateLimitReachedKey = "PrivateChannelLimitReached";
    private final String minAgeFailureKey = "ChannelMinAgeVerificationFailure";
    /**
     * Package-private so ChannelSubscribeRetry can unregister its owner under the same target.
     */
    Object subscribeTarget;

    public ChannelSubscribeHandler(String channelId) {
        this.retryTask = new ChannelSubscribeRetry(this, channelId);
    }

    public final void subscribe(String requestId, Object key) {
        subscribeTarget = key;
        Alaska.getMessageModel().channelUi.register(requestId, this, key);
        retryTask.start();
    }

    @Override
    public final void onMessage(ShuntMessage notification) {
        // Only channelSubscribeError is handled; other message types leave the handler registered
        // and the monitor running.
        if (notification.type.equals(subscribeErrorKey)) {
            String error = notification.payload.optString("error");
            // The monitor is stopped and the listener unregistered before the error is reported,
            // so the subscribed check started in subscribe ends once an error arrives.
            retryTask.stop();
            Alaska.getMessageModel().channelUi.unregister(subscribeTarget, this);

            int failureStringToShow;
            if (error.equals(alreadySubscribedKey)) {
                failureStringToShow = R.string.channel_subscribe_already_subscribed;
            } else if (error.equals(channelNotFoundKey)) {
                failureStringToShow = R.string.channel_cannot_be_found_error;
            } else if (error.equals(minAgeFailureKey)) {
                failureStringToShow = R.string.channel_subscribe_age_verification_error;
            } else if (!ChannelHelper.isConnected()) {
                failureStringToShow = R.string.channel_network_error;
            } else {
                failureStringToShow = R.string.channel_subscribe_error;
            }

            onSubscribeError(failureStringToShow);
        }
    }

    public abstract void onSubscribed();
    public abstract void onSubscribeError(int failureStringId);
}
