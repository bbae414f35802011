/*
 * Holds the drawables, colors and dimensions used to style message rows. The status icons are
 * loaded once, in a static initializer, from the application context's resources and registered
 * under string keys, so getIcon can turn keys from MessageItemHolder.getStatusIconKey into
 * drawables. Each icon is a single Drawable instance shared by every row that shows it. Colors and
 * dimensions are instance fields read from the Context given to the constructor.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.IXTENO.Alaska;
import com.IXTENO.R;

import java.util.HashMap;

public final class MessageStyles {

    public final float outgoingContentWidth;
    public final float incomingStatusMargin;

    /**
     * Static, so they are loaded when the class is first used; Alaska's application context must
     * be available by then.
     */
    public static final Drawable unreadIcon;
    public static final Drawable readIcon;
    public static final Drawable clockIcon;
    public static final Drawable sentIcon;
    public static final Drawable sendingIcon;
    public static final Drawable deliveredIcon;
    public static final Drawable failIcon;
    public static final Drawable readRIcon;
    public static final Drawable pingIcon;
    public static final Drawable broadcastReadIcon;
    public static final Drawable broadcastUnreadIcon;

    /**
     * Keys must match the strings produced by MessageItemHolder.getStatusIconKey exactly; a key
     * not put here maps to null.
     */
    private final static HashMap<String, Drawable> iconsByKey;

    /**
     * Public and mutable but assigned only in the constructor; holders read them on each bind.
     */
    public int contentColor;
    public int ephemeralTextColor;
    public int pingColor;
    public int linkColor;
    public int broadcastColor;
    public int recallColor;

    static {
        Resources statResources = Alaska.getInstance().getApplicationContext().getResources();
        unreadIcon = statResources.getDrawable(R.drawable.ic_item_message_unread);
        readIcon = statResources.getDrawable(R.drawable.ic_item_message_read);
        clockIcon = statResources.getDrawable(R.drawable.ic_item_message_clock);
        sentIcon = statResources.getDrawable(R.drawable.ic_item_message_sent);
        sendingIcon = statResources.getDrawable(R.drawable.ic_item_message_sending);
        deliveredIcon = statResources.getDrawable(R.drawable.ic_item_message_delivered);
        failIcon = statResources.getDrawable(R.drawable.ic_item_message_fail);
        readRIcon = statResources.getDrawable(R.drawable.ic_item_message_r);
        pingIcon = statResources.getDrawable(R.drawable.ic_item_message_ping);
        broadcastReadIcon = statResources.getDrawable(R.drawable.ic_item_message_broadcast_read);
        broadcastUnreadIcon = statResources.getDrawable(R.drawable.ic_item_message_broadcast_unread);

        iconsByKey = new HashMap<String, Drawable>();
        iconsByKey.put("message_icon_unread", unreadIcon);
        iconsByKey.put("message_icon_read", readIcon);
        iconsByKey.put("message_icon_pending", clockIcon);
        iconsByKey.put("message_icon_sent", sentIcon);
        iconsByKey.put("message_icon_sending", sendingIcon);
        iconsByKey.put("message_icon_delivered", deliveredIcon);
        iconsByKey.put("message_icon_fail", failIcon);
        iconsByKey.put("message_icon_r", readRIcon);
        iconsByKey.put("message_icon_ping", pingIcon);
        iconsByKey.put("message_icon_broadcast_read", broadcastReadIcon);
        iconsByKey.put("message_icon_broadcast_unread", broadcastUnreadIcon);
    }

    public MessageStyles(Context context) {

        Resources resources = context.getResources();

        // Text colors
        contentColor            = resources.getColor(R.color.conversation_chat_content);
        ephemeralTextColor      = resources.getColor(R.color.ephemeral_bubble_text_color);
        linkColor               = resources.getColor(R.color.blue);
        pingColor               = resources.getColor(R.color.pingText);
        broadcastColor          = resources.getColor(R.color.broadcastText);
        recallColor             = resources.getColor(R.color.recallText);

        // Sum of three pixel dimensions: outgoing sender left margin, avatar size and outgoing
        // status left margin; for example 8 + 40 + 4 gives 52.
        outgoingContentWidth = resources.getDimension(R.dimen.conversation_chat_bubble_outgoing_sender_margin_left)
                + resources.getDimension(R.dimen.conversation_chat_bubble_avatar_size)
                + resources.getDimension(R.dimen.conversation_chat_bubble_outgoing_status_margin_left);

        incomingStatusMargin = resources.getDimension(R.dimen.conversation_chat_bubble_incoming_status_margin_left);
    }

    /**
     * Returns null for any key not registered in the static initializer.
     */
    public static Drawable getIcon(String key) {
        return iconsByKey.get(key);
    }
}
