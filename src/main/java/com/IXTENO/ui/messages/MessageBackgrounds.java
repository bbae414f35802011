/*
 * Sets a message row's bubble background drawable, choosing outgoing, per-sender or plain incoming
 * artwork from the message direction and a showSender flag. One method also picks by which headers
 * are shown, and the other always uses no-padding drawables.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.R;
import com.IXTENO.ui.activities.BubbleStyle;
import com.IXTENO.ui.activities.ChatBubbleAllocator;

public final class MessageBackgrounds {
    public static void applyBubbleBackground(View view, ChatBubbleAllocator allocator, MessageItem message, boolean showSender) {
        BubbleStyle style;
        if (!message.data.incoming) {
            style = ChatBubbleAllocator.outgoingStyle();
        } else if (showSender) {
            style = allocator.styleFor(message.data.senderUri);
        } else {
            style = ChatBubbleAllocator.incomingStyle();
        }
        boolean m_showHeader = message.showHeader;
        boolean m_showDate = message.selected;
        // showHeader and selected pick one of four drawables. For example, a header shown but not
        // selected gives noDateHeader, and selected without a header gives noSenderHeader.
        if (m_showHeader && m_showDate) {
            view.setBackgroundResource(style.fullHeader);
        } else if (!m_showHeader && !m_showDate) {
            view.setBackgroundResource(style.noHeader);
        } else if (!m_showHeader) {
            view.setBackgroundResource(style.noSenderHeader);
        } else if (!m_showDate) {
            view.setBackgroundResource(style.noDateHeader);
        }
    }

    /**
     * Header and selection state are ignored here, so only direction and showSender decide the
     * drawable.
     */
    public static void applyBubbleBackgroundNoPadding(View view, ChatBubbleAllocator allocator, MessageItem message, boolean showSender) {
        if (!message.data.incoming) {
            view.setBackgroundResource(R.drawable.chat_bubble_outgoing_no_padding);
        } else if (showSender) {
            view.setBackgroundResource(allocator.getNoPaddingFor(message.data.senderUri));
        } else {
            view.setBackgroundResource(R.drawable.chat_bubble_incoming_no_padding);
        }
    }
}
