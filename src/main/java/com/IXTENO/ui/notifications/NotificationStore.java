/*
 * Listens to shunt list messages and turns new messages, missed calls, incoming invitations and
 * system messages into notification items, keyed by conversation URI, user URI or system message
 * id. New items go into pendingItems and are started. activatePending later moves them into
 * activeItems, which is what ChatNotifier reads through getItems, and asks ChatNotifier to redraw.
 * Removals drop an item from both maps, stop message and system message items, and redraw
 * silently. Items for the conversation set through setConversationUri are not queued, and a new
 * item under an existing key replaces the old one.
 */
package com.IXTENO.ui.notifications;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.gcm.GcmManager;
import com.IXTENO.model.CallEntry;
import com.IXTENO.model.CallEventType;
import com.IXTENO.model.CallType;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.SystemMessage;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NotificationStore implements ShuntListener, NotificationListener {
	/**
	 * activeItems holds the items ChatNotifier shows; pendingItems holds started items that are
	 * not yet activated. Both maps hold at most one item per key.
	 */
	final Map<String, NotificationItem> activeItems;
	final Map<String, NotificationItem> pendingItems;
	/**
	 * Set by setConversationUri; queueItem skips items whose key equals it.
	 */
	private String conversationUri;

	public NotificationStore(ShuntConnection shunt) {
		shunt.addListener(this);
		activeItems = new HashMap<String, NotificationItem>();
		pendingItems = new HashMap<String, NotificationItem>();
	}

	@Override
	public final void onMessage(ShuntMessage msg) {
		// Dispatches on the message type first (add or remove), then on the payload's list type.
		if (msg.type.equals("listAdd")) {
			final JSONObject payload = msg.payload;
			final String type = payload.optString("type");

			if (type.equals("message")) { // conversationUri

				final JSONArray elements = payload.optJSONArray("elements");
				final String conversationUri = payload.optString("id");
				// Messages without a conversation id are ignored.
				if (!conversationUri.isEmpty()) {
					// Every qualifying element is stored under the same conversation key, so after
					// the loop only the last one remains for that conversation.
					for (int i = 0; i < elements.length(); i++) {
						final JSONObject element = elements.optJSONObject(i);
						final MessageInfo messageInfo = new MessageInfo();
						messageInfo.readJson(element);
						switch (messageInfo.messageType) {
							case CallEvent: {
								// The call entry is looked up by the message's call event id; only
								// missed calls produce an item.
								final CallEntry callEntry = Alaska.getMessageModel().getCallEvent(messageInfo.callEventId);
								if (callEntry.eventType == CallEventType.Missed) {
									final MissedCallNotification item = new MissedCallNotification(this, messageInfo);
									item.isVideo = callEntry.callType == CallType.Video;
									queueItem(conversationUri, item);
								}
								break;
							}
							default:
								// Only incoming messages that are not yet read produce an item.
								if (messageInfo.incoming && messageInfo.deliveryStatus != DeliveryStatus.Read) {
									final MessageNotification item = new MessageNotification(this, messageInfo);
									if (messageInfo.messageType == MessageType.Ping) {
										// Pings go straight into pendingItems and are started,
										// skipping queueItem's settings and open-conversation
										// checks; an item they replace is not stopped.
										pendingItems.put(conversationUri, item);
										item.start();
									} else {
										queueItem(conversationUri, item);
									}
									// Recorded for each qualifying message, whether or not
									// queueItem actually queued it.
									GcmManager.recordMessageReceived();
								}
								break;
						}
					}
				}

			} else if (type.equals("pendingContact")) { // userUri

				final JSONArray elements = payload.optJSONArray("elements");
				// Operation 1 adds incoming invitations, and any invitation that is not incoming
				// is removed.
				processItems(elements, 1);

			} else if (type.equals("systemMessage")) { // systemMessageId

				final JSONArray elements = payload.optJSONArray("elements");
				for (int i = 0; i < elements.length(); i++) {
					final JSONObject element = elements.optJSONObject(i);
					SystemMessage notification = new SystemMessage();
					notification.readJson(element);
					final SystemMessageNotification item = new SystemMessageNotification(this, notification);
					// System messages are keyed by their own id, so each one gets a separate item.
					queueItem(notification.id, item);
					GcmManager.recordMessageReceived();
				}

			}

		} else if (msg.type.equals("listRemove")) {
			final JSONObject payload = msg.payload;
			final String type = payload.optString("type");

			if (type.equals("pendingContact")) { // userUri

				final JSONArray elements = payload.optJSONArray("elements");
				// Operation 2 removes the invitation under its id.
				processItems(elements, 2);

			} else if (type.equals("conversation")) { // conversationUri

				final JSONArray elements = payload.optJSONArray("elements");
				if (elements != null) {
					for (int i = 0; i < elements.length(); i++) {
						final JSONObject element = elements.optJSONObject(i);
						removeItem(element.optString("conversationUri"));
					}
				}

			} else if (type.equals("systemMessage")) { // systemMessageId

				final JSONArray elements = payload.optJSONArray("elements");
				if (elements != null) {
					for (int i = 0; i < elements.length(); i++) {
						final JSONObject element = elements.optJSONObject(i);
						removeItem(element.optString("id"));
					}
				}

			}
		}
	}

	@Override
	public final void onConnected() {

	}

	@Override
	public final Collection<NotificationItem> getItems() {
		// A live view of activeItems; ChatNotifier copies it into its own set.
		return activeItems.values();
	}

	@Override
	public final void clearItems() {
		// Only active items are cleared; pending items stay and can still be activated later.
		activeItems.clear();
	}

	/**
	 * Empty, so suspendNotifications leaves this store's items untouched.
	 */
	@Override
	public final void pauseItems() {

	}

	@Override
	public final void setConversationUri(final String conversationUri) {
		this.conversationUri = conversationUri;
	}

	/**
	 * Moves a pending item into activeItems and redraws through refresh, which is silent during a
	 * call. If the id is already active, it redraws silently; an unknown id does nothing.
	 */
	final void activatePending(String id) {
		if (pendingItems.containsKey(id)) {
			activeItems.put(id, pendingItems.remove(id));
			Alaska.getNotificationManager().refresh();
		} else if(activeItems.containsKey(id)) {
			Alaska.getNotificationManager().showNotifications(true);
		}
	}

	private void queueItem(String conversationUri, NotificationItem item) {
		// Not queued when notifications are off or when the key equals the URI given to
		// setConversationUri. A later item for the same key replaces and stops the earlier one.
		// Only a queued item is started.
		if (Alaska.getSettings().isNotificationsEnabled() && (this.conversationUri == null || !conversationUri.equals(this.conversationUri))) {
			// put returns the item previously stored under the key, which is then stopped. Every
			// queued item must implement ObservableMonitor, or the cast below throws
			// ClassCastException.
			NotificationItem previous = pendingItems.put(conversationUri, item);
			if (previous instanceof ObservableMonitor) {
				((ObservableMonitor) previous).stop();
			}
			((ObservableMonitor) item).start();
		}
	}

	private void removeItem(String id) {
		// The id is looked up in both maps, since an item can be in either one.
		NotificationItem item = pendingItems.remove(id);
		if (item != null && item instanceof MessageNotification) {
			((MessageNotification) item).stop();
		}
		if (item != null && item instanceof SystemMessageNotification) {
			((SystemMessageNotification) item).stop();
		}
		item = activeItems.remove(id);
		if (item != null && item instanceof MessageNotification) {
			((MessageNotification) item).stop();
		}
		if (item != null && item instanceof SystemMessageNotification) {
			((SystemMessageNotification) item).stop();
		}
		// The redraw always runs, even when nothing was removed, and passes true so it makes no
		// sound or vibration.
		Alaska.getNotificationManager().showNotifications(true);
	}

	/**
	 * Each element is read as a PendingContact and handled by the given operation code, keyed by
	 * the invitation id.
	 */
	private void processItems(final JSONArray elements, final int op) {
		for (int i = 0; i < elements.length(); i++) {
			final JSONObject element = elements.optJSONObject(i);
			final PendingContact invitation = new PendingContact();
			invitation.readJson(element);
			final String id = invitation.id;
			switch(op) {
				case 1: // add
					if (invitation.incoming) {
						final InviteNotification item = new InviteNotification(this, invitation);
						queueItem(id, item);
						GcmManager.recordMessageReceived();
						break;
					}
					// an invitation that is not incoming is removed
				case 2: // remove
					removeItem(id);
					break;
				default:
					break;
			}
		}
	}
}
