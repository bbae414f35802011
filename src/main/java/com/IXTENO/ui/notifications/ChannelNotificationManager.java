/*
 * Tracks channel notifications from shunt messages of type channelNotification and exposes those
 * ready to show. Each added id becomes a ChannelNotification stored in pendingNotifications and
 * started; when its data and avatar are ready it calls onChannelViewed, which moves it to
 * activeNotifications unless it is read or targets the open channel. getItems returns the active
 * map's values, while remove, change and clear messages edit both maps before asking the app
 * notification manager to refresh. setConversationUri supplies the open channel id that
 * onChannelViewed compares against.
 */
package com.IXTENO.ui.notifications;

import com.IXTENO.Alaska;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelMarkNotificationAsReadByIdRequest;
import com.IXTENO.model.DataStore;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Channel Notification Manager System:
 *
 *                          channel notification listAdd
 *                                   |
 *                                   |
 *                                   v
 *    +-------------------------------------------------------------------------------+
 *    |                                                                               |
 *    |                          ChannelNotificationManager                           |
 *    |                                                                               |
 *    +-------------------------------------------------------------------------------+
 *                                   |
 *                                   | create channel notification for every singular notification
 *                                   |
 *                                   |
 *                                   v
 *    +-------------------------------------------------------------------------------+
 *    |                                                                               |
 *    |                              ChannelNotification                              |
 *    |                                                                               |
 *    +-------------------------------------------------------------------------------+
 *                                                                  fetch channel for request post id
 *                                                                                    |
 *                                                                                    |
 *                                                                                    v
 *       +------------------------------------------------------------------------------------------------------------------------+
 *       |                                                                        ChannelAvatarLoader                             |
 *       |                                                                                                                        |
 *       +------------------------------------------------------------------------------------------------------------------------+
 *                                                                 fetch channel avatar image
 *                                                                                    |
 *                                                                                    |
 *                                                                                    v
 *    +-------------------------------------------------------------------------------+
 *    |                                                                               |
 *    |                              ChannelNotification                              |
 *    |                              ChannelNotificationManager                       |
 *    |                                                                               |
 *    +-------------------------------------------------------------------------------+
 *        show pending notifications that have got a channel avatar image back
 */
public final class ChannelNotificationManager implements ShuntListener, NotificationListener
{
    /**
     * Notifications created but still loading, keyed by element id; onChannelViewed removes an
     * entry the first time it is called for that id.
     */
    final Map<String, NotificationItem> pendingNotifications;
    /**
     * Notifications ready to show; getItems returns a live view of this map's values.
     */
    final Map<String, NotificationItem> activeNotifications;
    private final BbmdsModel dataStore;

    /**
     * Uri of the currently open conversation as given by setConversationUri; null when none is
     * open.
     */
    private String openChannelId;

    public ChannelNotificationManager(final ShuntConnection shuntConnection)
    {
        dataStore = Alaska.getMessageModel();
        shuntConnection.addListener(this);
        activeNotifications = new HashMap<String, NotificationItem>();
        pendingNotifications = new HashMap<String, NotificationItem>();
    }

    /**
     * Called when a channel notification is ready to be shown.
     * If still pending, move notification from pending list to active list,
     * unless its target is the currently open channel.
     *
     * @param notificationId notification id
     * @param requestId target key of notification
     */
    final void onChannelViewed(final String notificationId, final String requestId)
    {
        // Only a pending entry is acted on, so a second call for the same id, or a call for an id
        // added while notifications were disabled, does nothing.
        if (pendingNotifications.containsKey(notificationId)) {
            ChannelNotification channelNotification = (ChannelNotification) pendingNotifications.remove(notificationId);

            // Read notifications leave pending without ever being shown.
            if (!channelNotification.notification.read) {
                // With no open channel or a null target key the notification always passes;
                // otherwise it is suppressed only when the key equals the open channel id.
                if (openChannelId == null || requestId == null || !requestId.equals(openChannelId)) {
                    activeNotifications.put(notificationId, channelNotification);

                    Alaska.getNotificationManager().refresh();
                }
            }
        }
    }

    @Override
    public final Collection<NotificationItem> getItems()
    {
        return activeNotifications.values();
    }

    @Override
    public final void clearItems()
    {
        // Both maps are emptied, then the notification manager refreshes so shown items disappear.
        pendingNotifications.clear();
        activeNotifications.clear();
        Alaska.getNotificationManager().refresh();
    }

    @Override
    public final void pauseItems()
    {
        // Each shown notification's id is wrapped in a mark-as-read request and passed to
        // DataStore.evict; the model must be a DataStore for this cast to succeed.
        for (NotificationItem notificationItem : activeNotifications.values()) {
            ChannelNotification channelNotification = (ChannelNotification) notificationItem;
            ((DataStore) dataStore).evict(new ChannelMarkNotificationAsReadByIdRequest(channelNotification.notification.id));
        }
    }

    @Override
    public final void setConversationUri(String id)
    {
        this.openChannelId = id;
    }

    @Override
    public final void onMessage(final ShuntMessage message)
    {
        final JSONObject jsonObject = message.payload;
        final String type = jsonObject.optString("type");

        if (type.equals("channelNotification")) {
            final JSONArray notifications = jsonObject.optJSONArray("elements");

            // Local action code: 1 add, 2 remove, 3 change; 4 for any other message type, which
            // matches no case below and leaves the elements untouched.
            byte action = 4;

            if (message.type.equals("listAdd")) {
                action = 1;
            }
            else if (message.type.equals("listRemove")) {
                action = 2;
            }
            else if (message.type.equals("listChange")) {
                action = 3;
            }

            // optJSONArray returns null when elements is absent, so this guard skips such
            // messages.
            if (notifications != null) {
                for (int i = 0; i < notifications.length(); i++) {
                    final JSONObject json = notifications.optJSONObject(i);
                    final String id = json.optString("id");

                    switch (action) {
                        case 1:
                            addNotification(id);
                            break;
                        case 2:
                            // A removal drops the id from both maps, whichever stage it had
                            // reached.
                            pendingNotifications.remove(id);
                            activeNotifications.remove(id);
                            Alaska.getNotificationManager().refresh();
                            break;
                        case 3:
                            // A change rebuilds the notification: if it was showing it is stopped
                            // and refreshed away, and left out when the change marks it read;
                            // otherwise, including when it was only pending, a new
                            // ChannelNotification replaces any pending entry under the same id.
                            ChannelNotification channelNotification = (ChannelNotification) activeNotifications.remove(id);
                            if (channelNotification != null) {
                                channelNotification.stop();
                                Alaska.getNotificationManager().refresh();
                                if (json.optBoolean("read", false)) {
                                    break;
                                }
                            }
                            addNotification(id);
                            break;
                    }
                }
            }
        }
    }

    private void addNotification(final String id)
    {
        // The item is started even when notifications are disabled; it is then absent from
        // pending, so its later onChannelViewed call has no effect.
        ChannelNotification channelNotification = new ChannelNotification(this, id);
        if (Alaska.getSettings().isNotificationsEnabled()) {
            pendingNotifications.put(id, channelNotification);
        }
        channelNotification.start();
    }

    @Override
    public final void onConnected()
    {
    }
}
