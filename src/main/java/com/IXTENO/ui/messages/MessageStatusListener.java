/*
 * Callback told when a message is received and when it is read.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.model.MessageInfo;

public interface MessageStatusListener {
    void onReceived(final MessageInfo messageInfo);

    void onRead(final MessageInfo messageInfo);
}
