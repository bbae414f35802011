/*
 * Callback run when the user confirms ending or blocking a chat.
 */
package com.IXTENO.util.conversation;

public interface EndChatCallback {
    void onEnd();
}
