/*
 * Wraps a MessageInfo with the header and selection flags of one list row. All three take part in
 * equals and hashCode, so the same message with a different flag counts as a different item.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.model.MessageInfo;

public final class MessageItem {
    final MessageInfo data;
    boolean showHeader = false;
    boolean selected = false;

    public MessageItem() {
        // This constructor skips the line-ending step.
        this.data = new MessageInfo();
    }

    public MessageItem(MessageInfo message, boolean showHeader, boolean selected) {
        this.data = message;

        // Turns CRLF and lone CR into LF, in that order. For example, "a\r\nb\rc" becomes
        // "a\nb\nc"; replacing "\r" first would turn "\r\n" into "\n\n". The passed MessageInfo is
        // changed in place.
        this.data.message = this.data.message.replace("\r\n", "\n").replace("\r", "\n");

        this.showHeader = showHeader;
        this.selected = selected;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the hash values Boolean.hashCode uses for true and false.
        result = prime * result + (selected ? 1231 : 1237);
        result = prime * result + (showHeader ? 1231 : 1237);
        result = prime * result + ((data == null) ? 0 : data.hashCode());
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
        MessageItem other = (MessageItem) obj;
        if (selected != other.selected) {
            return false;
        }
        if (showHeader != other.showHeader) {
            return false;
        }
        if (data == null) {
            if (other.data != null) {
                return false;
            }
        } else if (!data.equals(other.data)) {
            return false;
        }
        return true;
    }
}
