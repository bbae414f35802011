/*
 * One-shot listener for a channel list request. subscribe records the key and registers under the
 * request id. The first message reported calls onListLoaded for listElements, or onListError with
 * the payload's error for any other type, and then the listener unregisters.
 */
package com.IXTENO.ui.channelrequest;

import com.IXTENO.Alaska;
import com.IXTENO.nativeservice.ShuntMessage;

/** Reports whether a channel list request loaded its elements or failed.
 */
public abstract class ChannelListHandler implements ChannelMessageListener {
    private Object targetObject;

    @Override
    public final void onMessage(ShuntMessage notification) {
        if (notification.type.equals("listElements")) {
            onListLoaded();
        } else {
            onListError(notification.payload.optString("error"));
        }
        // Unregistering uses the key saved by subscribe, so subscribe must run first.
        Alaska.getMessageModel().channelUi.unregister(targetObject, this);
    }

    public final void subscribe(String requestId, Object key) {
        targetObject = key;
        Alaska.getMessageModel().channelUi.register(requestId, this, key);
    }

    public abstract void onListLoaded();
    public abstract void onListError(final String errorMessage);
}
