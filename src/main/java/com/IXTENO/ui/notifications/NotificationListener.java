/*
 * A source of items that ChatNotifier merges, clears, pauses and tells which conversation is open.
 */
package com.IXTENO.ui.notifications;

import java.util.Collection;

public interface NotificationListener {

	public abstract Collection<NotificationItem> getItems();

	public abstract void clearItems();

	public abstract void pauseItems();

	public abstract void setConversationUri(String conversationUri);
}
