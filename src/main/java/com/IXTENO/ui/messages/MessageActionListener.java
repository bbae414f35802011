/*
 * Callback for a message action starting and for its numeric progress.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.model.MessageInfo;

public interface MessageActionListener {
    void onStarted(final MessageInfo messageInfo);

    void onProgress(final MessageInfo messageInfo, final long j);
}
