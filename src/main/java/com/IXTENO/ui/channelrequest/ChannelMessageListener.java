package com.IXTENO.ui.channelrequest;

import com.IXTENO.nativeservice.ShuntMessage;

/**
 * Listener for channel messages from the native layer.
 */
public interface ChannelMessageListener {

    /**
     * OnMessage specific to Channel requests
     * @param error the message received from the native layer
     */
    public abstract void onMessage(ShuntMessage error);
}
