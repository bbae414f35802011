package com.IXTENO.util;

import android.app.Activity;
import android.widget.ImageView;

import com.IXTENO.Alaska;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.model.ChannelSubscribeRequest;
import com.IXTENO.model.ChannelUnsubscribeRequest;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.dialogs.DateOfBirthDialog;
import com.IXTENO.ui.channelrequest.ChannelSubscribeHandler;
import com.IXTENO.ui.channelrequest.ChannelUnsubscribeHandler;
import com.IXTENO.async.AutoMonitor;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Helper class for Channel Subscription and Unsubscription.
 */
public final class ChannelMembershipHelper {

    /**
     * Set while a subscribe request is pending and cleared only by SubscribeCallback on success or
     * error; until then further subscribes are ignored.
     */
    static boolean inProgress = false;

    /**
     * Subscribes to a channel as a featured channel.
     *
     * @param chan       Instance of the channel
     * @param activity  Activity
     * @param imageView An optional ImageView object which contains the subscribe icon
     */
    public static void subscribeFeatured(final ChannelInfo chan, final Activity activity, final ImageView imageView) {
        subscribeWithConfirm(chan, activity, imageView, ChannelSubscribeReason.FeaturedChannel);
    }

    /**
     * Subscribes to a channel, showing the date of birth dialog first when required.
     *
     * @param chan       Instance of the channel
     * @param activity  Activity
     * @param imageView An optional ImageView object which contains the subscribe icon
     * @param reason    Reason for subscription
     */
    public static void subscribeWithConfirm(final ChannelInfo chan, final Activity activity, final ImageView imageView, final ChannelSubscribeReason reason) {
        // When this check holds, the subscribe waits for the date of birth dialog's action;
        // otherwise it is sent at once.
        if (ChannelHelper.isStatusNotEnabled()) {

            DateOfBirthDialog dialog = new DateOfBirthDialog(activity);
            dialog.callback = new SubscribeDialogListener(chan, activity, imageView, reason, dialog);
            dialog.show();
        } else {
            performSubscribe(chan, activity, imageView, reason);
        }
    }

    /**
     * Subscribes to a channel.
     *
     * @param chan       Args for the subscription request
     * @param activity  Activity
     * @param imageView An optional ImageView object which contains the subscribe icon
     * @param reason    Reason for subscription
     */
    static void performSubscribe(final ChannelInfo chan, final Activity activity, final ImageView imageView, final ChannelSubscribeReason reason) {
        // Calls made while a subscribe is pending are dropped without any message.
        if (!inProgress) {
            inProgress = true;

            // The pin plus a random UUID makes the cookie unique per request; the same cookie goes
            // to both handler and request so the reply can be matched.
            String cookie = chan.pin + UUID.randomUUID().toString();

            ChannelSubscribeRequest subRequest = NoOpRequest.channelSubscribe(chan.uri, reason);
            subRequest.withMinAge(chan.minAge);
            subRequest.withCookie(cookie);

            ChannelSubscribeHandler handler = new SubscribeCallback(
                    chan.uri,
                    chan,
                    imageView,
                    activity);
            // The handler is registered under the cookie before the request is sent, so the reply
            // can be matched to it.
            handler.subscribe(cookie, activity);

            ((DataStore) Alaska.getMessageModel()).evict(subRequest);
        }
    }

    /**
     * Pass in a ChannelInfo, and unsubscribe from it with the corresponding request.
     *
     * @param chan      The channel instance.
     * @param imageView A reference an optional ImageView that will be shown and made clickable again on unsubscription.
     * @param activity The activity.
     * @param doFinish  Whether to finish the activity afterwards.
     */
    public static void toggleChannelMembership(final ChannelInfo chan, final ImageView imageView, final Activity activity, final boolean doFinish) {
        // Always sends an unsubscribe, whatever the current membership, and is not guarded by
        // inProgress.
        String cookie = chan.pin + UUID.randomUUID().toString();
        String channelUri = chan.uri;
        ChannelUnsubscribeRequest unsubreq = new ChannelUnsubscribeRequest(channelUri);
        unsubreq.withCookie(cookie);
        ChannelUnsubscribeHandler handler = new LeaveChannelCallback(activity, chan, imageView, doFinish);
        handler.targetObject = activity;

        Alaska.getMessageModel().channelUi.register(cookie, handler, activity);

        ((DataStore) Alaska.getMessageModel()).evict(unsubreq);
    }

    /**
     * Waits until every key is resolved, then sends the invite with the resolved users and the given extra entries.
     *
     * @param remoteSignature The signature of the remote pin.
     * @param remoteProfile   The remote profile.
     * @param pubKeys         The list of keys to resolve.
     * @param contextIds      The extra entries to send.
     */
    public static void saveChannelList(final String remoteSignature, final String remoteProfile, final List<String> pubKeys, final List<String> contextIds) {
        // Each key starts with an absent holder that FutureResultRunnable fills when that key's
        // status text arrives.
        final Map<String, ObservableValue<Optional<String>>> map = new HashMap<>();
        ChannelSyncAction channelSyncAction;

        if (!pubKeys.isEmpty()) {
            for (final String pubKey : pubKeys) {
                final ObservableValue<Optional<String>> cs1 = new ObservableValue<>(Optional.<String>absent());
                map.put(pubKey, cs1);
                final ListenableFuture<String> l1 = MessageTextFormatter.fetchStatusText(pubKey, 0L);
                // Runs FutureResultRunnable once l1 completes, success or failure.
                l1.addListener(new FutureResultRunnable(l1, cs1), com.google.common.util.concurrent.MoreExecutors.directExecutor());
            }
        }

        // ChannelSyncAction.check returns false until every key has settled; the invite is sent
        // when it returns true. With an empty pubKeys it sends on the first check.
        channelSyncAction = new ChannelSyncAction(map, contextIds, remoteSignature, remoteProfile);
        AutoMonitor.start(channelSyncAction);
    }


}
