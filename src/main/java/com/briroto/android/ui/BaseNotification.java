/*
 * Base class for the posted notifications. Each instance takes a unique id from the provider's
 * counter when it is built and uses that id both to post and to cancel through the provider's
 * NotificationManager.
 */
package com.briroto.android.ui;

import android.app.Notification;

class BaseNotification extends Notification
{
    protected final int notificationId;
    protected String contentTitle;
    protected String contentText;
    final NotificationProvider provider;

    public BaseNotification(NotificationProvider np)
    {
        super();
        provider = np;
        notificationId = provider.nextNotificationId++;
    }

    public void remove()
    {
        provider.getNotificationManager().cancel(notificationId);
    }

    protected void updateContent(String title, String text)
    {
        if (title != null)
        {
            contentTitle = title;
        }
        if (text != null)
        {
            contentText = text;
        }

        // A null argument keeps the previous title or text, so callers can change one line alone.
        // contentIntent must already be set.
        setLatestEventInfo(provider.service, contentTitle, contentText, this.contentIntent);
    }
}
