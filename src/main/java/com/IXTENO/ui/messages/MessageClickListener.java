/*
 * Callback that receives the message of an activated list item.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.model.MessageInfo;

public interface MessageClickListener {
    void onItemClick(final MessageInfo messageInfo);
}
