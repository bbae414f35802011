/*
 * Receives a message each time it is added, updated or removed.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.model.MessageInfo;

public interface MessageEventListener {
    void onAdded(final MessageInfo messageInfo);

    void onUpdated(final MessageInfo messageInfo);

    void onRemoved(final MessageInfo messageInfo);
}
