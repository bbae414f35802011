/*
 * Identifies a group conversation row by its message and its showSender and showDate flags, and it
 * also carries the sender contact. equals and hashCode ignore the sender, so two keys that differ
 * only in sender are equal.
 */
package com.IXTENO.ui.messages;

import android.text.TextUtils;

import com.IXTENO.group.Contact;
import com.IXTENO.group.ConversationMessage;

public final class MessageKey {
    public ConversationMessage content;
    public Contact extra;

    boolean showSender = false;
    boolean showDate = false;

    public MessageKey(ConversationMessage message, boolean showSender, boolean showDate, Contact sender) {
        this.content = message;
        this.showSender = showSender;
        this.showDate = showDate;

        // Skips null content and null or empty text; otherwise it makes the same CRLF and CR to LF
        // change as MessageItem, in place on the message.
        if (this.content != null && ! TextUtils.isEmpty(this.content.message)) {
            this.content.message = this.content.message.replace("\r\n", "\n").replace("\r", "\n");
        }

        // Not used in equals or hashCode.
        this.extra = sender;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the hash values Boolean.hashCode uses for true and false.
        result = prime * result + (showDate ? 1231 : 1237);
        result = prime * result + (showSender ? 1231 : 1237);
        result = prime * result + ((content == null) ? 0 : content.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MessageKey other = (MessageKey) obj;
        if (showDate != other.showDate) {
            return false;
        }
        if (showSender != other.showSender) {
            return false;
        }
        if (content == null) {
            if (other.content != null) {
                return false;
            }
        } else if (!content.equals(other.content)) {
            return false;
        }
        return true;
    }
}
