/*
 * Builds and posts the app's notifications through NotificationManagerCompat. Chat-type
 * notifications come from registered NotificationListener sources. showNotifications merges their
 * items into one timestamp-ordered set and posts either one detailed notification or an inbox
 * summary under id 2, both starting from createBuilder's sound, vibration and LED settings. Each
 * of these carries a delete intent that DeletedNotificationReceiver turns into a call to
 * removeAllNotifications. Voice calls go through showCallNotification, which posts an incoming
 * call under the same id 2 and an ongoing call under 9000, adding Android Wear actions when a wear
 * app is present. A static helper builds the foreground-service notification from network and
 * connection state.
 */
package com.IXTENO.ui.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.call.CallManager;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.nativeservice.ConnectionState;
import com.IXTENO.nativeservice.RetryCounter;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.activities.StartupActivity;
import com.IXTENO.ui.voice.MediaServiceChangeReceiver;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public final class ChatNotifier {

	/**
	 * Registered in the constructor for the action that createBuilder's delete intent broadcasts,
	 * so dismissing a chat notification clears every listener's items.
	 */
	protected final BroadcastReceiver deletedReceiver = new DeletedNotificationReceiver(this);
	private final Context context;
	private final NotificationManagerCompat notificationManager;
	private final List<NotificationListener> listeners;
	/**
	 * Guard flags: while either is true, showNotifications returns without posting, so a redraw
	 * triggered on this thread from inside the clear or pause loops is skipped.
	 */
	private boolean removing = false;
	private boolean suspended = false;
	/**
	 * Android vibrate pattern: no initial delay, then three 200 ms pulses separated by 50 ms
	 * pauses, 700 ms in all.
	 */
	protected static final long[] vibratePattern = new long[] { 0, 200, 50, 200, 50, 200 };

	/**
	 * Registers a receiver that is notified when a notification is deleted.
	 */
	public ChatNotifier(Context context) {
		this.context = context;
		this.notificationManager = NotificationManagerCompat.from(context);
		listeners = new ArrayList<NotificationListener>();
		context.registerReceiver(deletedReceiver, new IntentFilter("com.IXTENO.notification_deleted"));

	}

	/**
	 * A listener added twice is queried twice, but its items are not doubled, because the
	 * comparator returns 0 when an object is compared with itself and the set keeps one copy.
	 */
	public final void addListener(NotificationListener listener) {
		listeners.add(listener);
	}

	private NotificationCompat.Builder createBuilder() {
		// Settings are read on every call, so a changed sound, vibration or LED choice applies to
		// the next notification posted.
		final Uri configuredRingtone = Uri.parse(Alaska.getSettings().getNotificationSoundUri());
		final boolean notificationVibration = Alaska.getSettings().isNotificationVibrateEnabled();
		final int notificationLedColor = Alaska.getSettings().getNotificationLedColour();

		// Auto-cancel removes the notification when the user taps it.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setAutoCancel(true);
		// Request code 0 and no flags mean every chat notification shares the same delete
		// PendingIntent.
		final PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.IXTENO.notification_deleted"), 0);
		builder.setDeleteIntent(deleteIntent);
		builder.setPriority(NotificationCompat.PRIORITY_MAX);
		builder.setSound(configuredRingtone);

		if (notificationVibration) {
			builder.setVibrate(vibratePattern);
		}

		// Settings 0 to 6 each select a fixed ARGB colour that blinks 500 ms on and 2000 ms off;
		// any other value leaves the lights unset.
		switch (notificationLedColor) {
			case 0:
				builder.setLights(0xFFFF0000, 500, 2000);
				break;
			case 1:
				builder.setLights(0xFFFFFFFF, 500, 2000);
				break;
			case 2:
				builder.setLights(0xFFFFFF00, 500, 2000);
				break;
			case 3:
				builder.setLights(0xFF00FF00, 500, 2000);
				break;
			case 4:
				builder.setLights(0xFF00FFFF, 500, 2000);
				break;
			case 5:
				builder.setLights(0xFF0000FF, 500, 2000);
				break;
			case 6:
				builder.setLights(0xFF800080, 500, 2000);
				break;
			default:
		}

		return builder;
	}

	/**
	 * Forwarded to every listener; NotificationStore uses it to stop queueing items for that
	 * conversation.
	 */
	public final void setConversationUri(final String conversationUri) {
		for (NotificationListener listener : listeners) {
			listener.setConversationUri(conversationUri);
		}
	}

	/**
	 * Lollipop and later get dedicated drawables; older versions fall back to the same splat icon
	 * for both the large and the stacked icon.
	 */
	private static int getLargeIconResId() {
		return ToastUtil.isLollipopOrLater() ? R.drawable.bbm_notifications_v1 : R.drawable.ic_notification_splat;
	}

	private static int getStackedIconResId() {
		return ToastUtil.isLollipopOrLater() ? R.drawable.multiple_notifications : R.drawable.ic_notification_splat;
	}

	/**
	 * While a call is active the redraw passes hideCount true, so the notification updates without
	 * sound or vibration.
	 */
	public final void refresh() {
		showNotifications(CallManager.getInstance(context).isInCall());
	}

	/**
	 * When hideCount is true, vibration and sound are cleared after every per-item policy has been
	 * applied, so that setting always wins. Nothing happens while removing or suspended is set.
	 */
	public final void showNotifications(boolean hideCount) {
		if (!removing && !suspended) {
			// Ordered by timestamp; items that share a timestamp are all kept.
			TreeSet<NotificationItem> pendingChats = new TreeSet<NotificationItem>(new NotificationComparator(this));

			// Each listener's items are copied into the set, so later changes to a listener's
			// collection do not affect this pass.
			for (NotificationListener listener : listeners) {
				pendingChats.addAll(listener.getItems());
			}

			// An empty set cancels only the chat notification under 2.
			if (pendingChats.size() == 0) {
				// Nothing to show
				notificationManager.cancel(2);
			} else if (pendingChats.size() > 1) {
				// Multiple notifications need to be summarised
				NotificationCompat.Builder builder = createBuilder().setSmallIcon(getStackedIconResId());
				builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), getLargeIconResId()));
				builder = builder.setContentTitle(context.getResources ().getString(R.string.app_name));
				// The style is attached to builder here; its lines are added in the loop below and
				// appear oldest first.
				NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle(builder);
				// Sources are OR-ed into a bit mask, so only a set whose items all share one
				// source matches a single-source case in the switch below.
				int lastSource = 0;
				long lastTime = 0;
				String tickerText = "";

				for (NotificationItem item : pendingChats) {
					if (item instanceof SystemMessageNotification) {
						// SystemMessageNotification items are always used, regardless of their time
					} else if (lastTime <= item.getTimestamp().longValue()) {
						// Only use this item if it is not older than the previous item
						lastTime = item.getTimestamp();
					} else {
						continue;
					}

					// Overwritten on each pass, so the ticker ends up showing the newest item
					// used.
					tickerText = String.format(context.getString(R.string.notification_message_ticker_format), item.getTitle(), item.getMessage());
					// Each item becomes one inbox line, formatted as HTML with newlines removed so
					// it fits a single row.
					inboxStyle.addLine(Html.fromHtml(StringUtil.stripNewlines(String.format(context.getString(R.string.stacked_notification_format), item.getTitle(), item.getMessage()))));

					// A null policy keeps the vibration from createBuilder; otherwise the last
					// item with a policy decides, and a false answer disables vibration.
					if (item.getVibrationPolicy() != null) {
						builder.setVibrate(item.getVibrationPolicy().shouldVibrate() ? vibratePattern : null);
					}

					lastSource |= item.getSource();
				}

				PendingIntent nIntent;
				// For example, two invites give 2|2 = 2 and open the invites section. An invite
				// plus a group item give 2|16 = 18 and fall through to the chats section, as do
				// 4|8 = 12 and a mask of 0.
				switch (lastSource) {
					case 2:
						nIntent = NotificationIntents.createSectionIntent(context, R.id.slide_menu_item_main_invites);
						break;
					case 16:
						nIntent = NotificationIntents.createSectionIntent(context, R.id.slide_menu_item_main_groups);
						break;
					case 32:
						nIntent = NotificationIntents.createSectionIntent(context, R.id.slide_menu_item_main_channels);
						break;
				default:
					nIntent = NotificationIntents.createSectionIntent(context, R.id.slide_menu_item_main_chats);
					break;
				}

				// last() is the newest item, because the comparator sorts oldest first.
				if (ToastUtil.isLollipopOrLater()) {
					if (pendingChats.last() != null) {
						builder.setContentText(String.format(context.getString(R.string.notification_message_ticker_format), pendingChats.last().getTitle(), pendingChats.last().getMessage()));
					}

					// Private visibility lets the system hide the contents on a secure lock
					// screen.
					builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
				}

				builder.setContentIntent(nIntent);
				builder.setTicker(tickerText);

				if (hideCount) {
					builder.setVibrate((long[]) null);
					builder.setSound((Uri) null);
				}

				// Id 2 is shared with the single-item branch and with the incoming and wear call
				// notifications, so posting here replaces whichever of them is shown.
				notificationManager.notify(2, builder.build());
			} else {
				// Only one message, so we're good to show that
				NotificationItem pendingChat = pendingChats.first();
				final String tickerMessage = String.format(context.getString(R.string.notification_message_ticker_format), pendingChat.getTitle(), pendingChat.getMessage());
				Bitmap largeIcon = pendingChat.getLargeIcon();
				PendingIntent nIntent = pendingChat.getContentIntent();
				// A small icon id of -1 means the item has none, so the stacked icon is used
				// instead.
				NotificationCompat.Builder builder = createBuilder().setSmallIcon(pendingChat.getSmallIconResId() == -1 ? getStackedIconResId() : pendingChat.getSmallIconResId());
				// Without an item bitmap, the app's large icon is decoded from resources.
				builder.setLargeIcon(largeIcon == null ? BitmapFactory.decodeResource(context.getResources(), getLargeIconResId()) : largeIcon);
				builder = builder.setContentTitle(pendingChat.getTitle()).setContentText(pendingChat.getMessage());

				builder.setContentIntent(nIntent);
				builder.setTicker(tickerMessage);

				switch (pendingChat.getSource()) {
					// only add notification actions for invites 
					case 2:
						// Only InviteNotification items get the accept and ignore wear actions;
						// other source-2 items get none.
						if (pendingChat instanceof InviteNotification) {
							NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender();

							PendingIntent acceptIntent = ((InviteNotification) pendingChat).createActionIntent("intent_accept_action");
							PendingIntent ignoreIntent = ((InviteNotification) pendingChat).createActionIntent("intent_ignore_action");

							NotificationCompat.Action acceptAction = new NotificationCompat.Action.Builder(R.drawable.watch_accept, context.getString(R.string.received_pending_invite_accept), acceptIntent).build();
							NotificationCompat.Action ignoreAction = new NotificationCompat.Action.Builder(R.drawable.watch_ignore, context.getString(R.string.received_pending_invite_ignore), ignoreIntent).build();

							extender = extender.addAction(acceptAction).addAction(ignoreAction);
							builder = builder.extend(extender);
						}
						break;
					// add a voice reply action for messages
					case 4:
					case 8:
						NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender();

						// The same result key is used by the call quick reply in buildCallActions.
						String REMOTE_INPUT_KEY = "remoteInputVoice";

						String response1 = context.getString(R.string.wear_quick_response_understood);
						String response2 = "\u263A";
						String response3 = context.getString(R.string.wear_quick_response_confirmation);
						String response4 = context.getString(R.string.wear_quick_response_disagree);
						String response5 = context.getString(R.string.wear_quick_response_haha);
						String response6 = context.getString(R.string.wear_quick_response_talk_later);
						String response7 = context.getString(R.string.wear_quick_response_on_my_way);
						String response8 = context.getString(R.string.wear_quick_response_see_you_soon);
						String response9 = context.getString(R.string.wear_quick_response_lol);
						String response10 = "\uD83D\uDE1E";
						String response11 = context.getString(R.string.wear_quick_response_appreciation);

						// Eleven canned choices are shown on the watch; nine come from string
						// resources and two are fixed literals that are not localised.
						String[] aList = { response1,
								response2,
								response3,
								response4,
								response5,
								response6,
								response7,
								response8,
								response9,
								response10,
								response11 };

						RemoteInput.Builder remoteInputBuilder = new RemoteInput.Builder(REMOTE_INPUT_KEY);
						remoteInputBuilder.setLabel(context.getString(R.string.reply_with_voice));
						remoteInputBuilder.setChoices(aList);
						RemoteInput remoteInput = remoteInputBuilder.build();

						// The reply action fires the item's own content intent, so the reply goes
						// to the same target that tapping the notification opens.
						extender.addAction(new NotificationCompat.Action.Builder(R.drawable.watch_reply, context.getString(R.string.reply), nIntent).addRemoteInput(remoteInput).build());

						// now add the action to the builder
						builder = builder.extend(extender);
						break;
					default:
						break;
				}
				// Applied after the wear actions but before hideCount, which can still silence it.
				if (pendingChat.getVibrationPolicy() != null) {
					builder.setVibrate(pendingChat.getVibrationPolicy().shouldVibrate() ? vibratePattern : null);
				}

				if (hideCount) {
					builder.setVibrate((long[]) null);
					builder.setSound((Uri) null);
				}

				if (ToastUtil.isLollipopOrLater()) {
					builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
				}
				// Posted under id 2, replacing a summary or call notification shown there.
				notificationManager.notify(2, builder.build());
			}
		}
	}

	/**
	 * Creates the base notification for voice
	 * @param contactProfile the contact in the call
	 * @param asStack - when true, no content intent is set
	 */
	private NotificationCompat.Builder createCallBuilder(final ContactProfile contactProfile, final boolean asStack) {
		// configure the base notification builder
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		// Only the stacked form skips the tap target, leaving the notification with its actions
		// alone.
		if (!asStack) {
			PendingIntent pendingIntent = NotificationIntents.createCallIntent(context, contactProfile.uri);
			builder.setContentIntent(pendingIntent);
		}

		// The avatar result must have a value; its drawable is converted to a bitmap for the large
		// icon.
		ImageResult result = Alaska.getMessageModel().getAvatar(contactProfile.uri, contactProfile.avatarHash).getValue();
		Bitmap icon = ImageUtils.drawableToBitmap(result.drawable);
		builder.setLargeIcon(icon);
		// NotificationCompat.Builder setters return the same builder, so these settings end up on
		// the builder returned below.
		final NotificationCompat.Builder aBuilder = builder.setSmallIcon(R.drawable.bbm_voice_notification).setContentTitle(contactProfile.displayName);
		aBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		aBuilder.setContentText(context.getString(R.string.bbm_voice_ongoing_call));

		return builder;
	}

	/**
	 * Shows the notification for an incoming (type 1) or an ongoing (type 4) voice call.
	 */
	public final void showCallNotification(final String theConversationUri, final ContactProfile contactProfile, final boolean muted, final int theNotificationType) {
		// configure the base notification builder
		NotificationCompat.Builder aBuilder;
		// Reused for the end-call action in case 4 and for the reject action in case 1.
		final Intent aVoiceIntent = new Intent(context, MediaServiceChangeReceiver.class);

		switch (theNotificationType) {
			// Ongoing call: when a wear app is present, a wear-only notification is posted under
			// id 2, and a phone notification is posted under id 9000 in every case.
			case 4: {
				aBuilder = createCallBuilder(contactProfile, false);
				// The chronometer counts up from the call's start time.
				aBuilder.setWhen(CallManager.getInstance(context).callStartTime);
				aBuilder.setUsesChronometer(true);

				aBuilder.setOngoing(false);
				aBuilder.setContentText(context.getString(R.string.wearable_support));

				//set the intent action
				aVoiceIntent.setAction("com.IXTENO.endcall");
				// End and mute share request code 9000 but differ by action, so they are separate
				// PendingIntents. FLAG_CANCEL_CURRENT cancels the earlier one with the same
				// action, so buttons on older notifications stop working.
				final PendingIntent endCallPendingIntentSource = PendingIntent.getBroadcast(context, 9000, aVoiceIntent, PendingIntent.FLAG_CANCEL_CURRENT);

				final Intent muteToggleVoiceIntent = new Intent(context, MediaServiceChangeReceiver.class);
				muteToggleVoiceIntent.setAction("com.IXTENO.mutetoggle");
				final PendingIntent muteToggleIntent = PendingIntent.getBroadcast(context, 9000, muteToggleVoiceIntent, PendingIntent.FLAG_CANCEL_CURRENT);

				//Restore mute icons for Android Wear
				if (Alaska.getInstance().hasWearApp) {
					aBuilder.setOngoing(false);
					aBuilder.setVibrate(vibratePattern);
					aBuilder.setContentText(context.getString(R.string.wearable_support));

					NotificationCompat.Action[] actions = new NotificationCompat.Action[] {
							new NotificationCompat.Action(R.drawable.bbm_voice_notification_end_call, context.getString(R.string.end_call), endCallPendingIntentSource),
							new NotificationCompat.Action(muted ? R.drawable.bbm_voice_notification_unmute : R.drawable.bbm_voice_notification_mute, context.getString(muted ? R.string.unmute : R.string.mute), muteToggleIntent)
					};
					final NotificationCompat.WearableExtender extender = buildCallActions(theConversationUri, actions, context, theNotificationType);
					extender.setContentIcon(R.drawable.ic_answer);
					aBuilder.extend(extender);

					// notify
					notificationManager.notify(2, aBuilder.build());
				}

				// A fresh builder, so none of the wear settings above carry into the phone
				// notification.
				aBuilder = createCallBuilder(contactProfile, false);
				aBuilder.setOngoing(true);
				aBuilder.setContentText(context.getString(R.string.bbm_voice_ongoing_call));

				// action icons - mute/unmute and then endcall
				if (muted) {
					aBuilder.addAction(R.drawable.bbm_voice_notification_unmute, context.getString(R.string.unmute), muteToggleIntent);
				} else {
					aBuilder.addAction(R.drawable.bbm_voice_notification_mute, context.getString(R.string.mute), muteToggleIntent);
				}

				aBuilder.addAction(R.drawable.bbm_voice_notification_end_call, context.getString(R.string.end_call), endCallPendingIntentSource);

				// notify
				notificationManager.notify(9000, aBuilder.build());
				break;
			}

			// Incoming call: without a wear app, this type posts nothing.
			case 1:
				if (!Alaska.getInstance().hasWearApp) {
					break;
				}

				// first cancel any other call notification
				clearAll();

				aVoiceIntent.setAction("com.IXTENO.reject");
				// Reject and accept share request code 2 and differ by action, so they remain
				// separate PendingIntents.
				final PendingIntent rejectCallPendingIntentSource = PendingIntent.getBroadcast(context, 2, aVoiceIntent, PendingIntent.FLAG_CANCEL_CURRENT);

				final Intent acceptVoiceIntent = new Intent(context, MediaServiceChangeReceiver.class);
				acceptVoiceIntent.setAction("com.IXTENO.accept");
				final PendingIntent acceptCallPendingIntentSource = PendingIntent.getBroadcast(context, 2, acceptVoiceIntent, PendingIntent.FLAG_CANCEL_CURRENT);

				final NotificationCompat.Action[] actions = new NotificationCompat.Action[] {
						new NotificationCompat.Action(R.drawable.bbm_voice_notification_end_call, context.getString(R.string.end_call), rejectCallPendingIntentSource),
						new NotificationCompat.Action(R.drawable.ic_answer, context.getString(R.string.incoming_call_accept), acceptCallPendingIntentSource) };
				//
				// now create the actual notification
				//
				aBuilder = createCallBuilder(contactProfile, true);
				aBuilder.setContentTitle(context.getString(R.string.incoming_call_type_voice));
				aBuilder = aBuilder.setContentText(contactProfile.displayName);
				aBuilder.setVibrate(vibratePattern);
				aBuilder.setOngoing(false);
				// Reposting under the same id updates the notification without repeating sound or
				// vibration.
				aBuilder.setOnlyAlertOnce(true);

				// assign the action set to it
				final NotificationCompat.WearableExtender extender = buildCallActions(theConversationUri, actions, context, theNotificationType);
				extender.setContentIcon(R.drawable.ic_answer);
				aBuilder.extend(extender);

				// notify
				notificationManager.notify(2, aBuilder.build());
				break;
		}
	}

	/**
	 * Constructs a set of action buttons suitable for use with the call notifications
	 * @param conversationUri - the conversation uri passed along with the reply intent
	 * @param actions - the actions to be placed into the page
	 * @param context -the context for the reply intent
	 * @param theNotifiactionType -the notification type
	 * @return the configured extender
	 */
	private NotificationCompat.WearableExtender buildCallActions(final String conversationUri, final NotificationCompat.Action[] actions, final Context context, final int theNotifiactionType) {
		// The reply action reuses the end-call or reject action, so choosing a quick reply also
		// ends or rejects the call and passes the conversation URI along.
		final NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender();

		// configure the reply intent
		final Intent aVoiceIntent = new Intent(context, MediaServiceChangeReceiver.class);
		aVoiceIntent.setAction(theNotifiactionType == 4 ? "com.IXTENO.endcall"
				: "com.IXTENO.reject");

		// pass the conversation uri to the voice receiver
		aVoiceIntent.putExtra("conversationUri", conversationUri);
		// Extras do not count when PendingIntents are matched. With request code 0 and
		// FLAG_CANCEL_CURRENT, each call therefore replaces the previous reply intent together
		// with its conversationUri.
		final PendingIntent replyPendingIntent = PendingIntent.getBroadcast(context, 0, aVoiceIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// add the qr1 action
		final String aQr1 = this.context.getString(R.string.wear_quick_cant_take);
		final String aQr2 = this.context.getString(R.string.wear_quick_call_shortly);
		final String aQr3 = this.context.getString(R.string.wear_quick_im_on_my_way);
		final String[] aList = { aQr1, aQr2, aQr3 };
		final String aChooserLabel = this.context.getString(R.string.reply_with_voice);
		final RemoteInput.Builder rin = new RemoteInput.Builder("remoteInputVoice");
		rin.setLabel(aChooserLabel);
		rin.setChoices(aList);
		final RemoteInput remoteInput = rin.build();
		// The three canned answers come from resources; the action carries the quick reply title
		// and the voice reply label.
		final NotificationCompat.Action aQr1Action = new NotificationCompat.Action.Builder(R.drawable.watch_reply, this.context.getString(R.string.quick_reply), replyPendingIntent).addRemoteInput(remoteInput).build();

		// add the selected actions
		extender.setContentIcon(R.drawable.ic_answer);
		extender.setContentIconGravity(Gravity.START);
		extender.setGravity(Gravity.CENTER_VERTICAL);
		// The two actions must get added in the correct order.
		for (int i = 0; i < 2; i++) {
			extender.addAction(actions[i]);
		}
		// The quick reply is added last, so it appears as the third action on the watch.
		extender.addAction(aQr1Action);
		return extender;
	}

	/**
	 * Creates a notification intended for use with startForeground
	 */
	public static final Notification createOngoingNotification(final Context context, final RetryCounter connectionState) {
		// Static, so it needs no ChatNotifier instance and takes resources and intents from the
		// given context.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder = builder.setSmallIcon(ToastUtil.isLollipopOrLater() ? R.drawable.single_notification : R.drawable.ic_notification);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ToastUtil.isLollipopOrLater() ? R.drawable.bbm_notifications_v1 : R.drawable.ic_notification));
		builder = builder.setContentTitle(context.getText(R.string.app_name));

		// Set the info for the views that show in the notification panel.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives the no-connectivity text. With a network, only the CONNECTED
		// state shows the running text, and every other state shows limited access.
		if (activeNetworkInfo == null) {
			builder.setContentText(context.getText(R.string.bbm_service_no_connectivity));
		} else {
			if (connectionState.value == ConnectionState.CONNECTED) {
				builder.setContentText(context.getText(R.string.bbm_service_running));
			} else {
				builder.setContentText(context.getText(R.string.limited_bbm_access_info));
			}
		}

		// go to BBM on selection
		PendingIntent nIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, new Intent(context.getApplicationContext(), StartupActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(nIntent);
		Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
		intent.setAction("showOngoingNotificationExplanation");
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and updates
		// its extras.
		nIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(nIntent);
		final Bundle ex = new Bundle();
		ex.putBoolean("com.IXTENO.hideable", true);
		builder.addExtras(ex);
		return builder.build();
	}

	/**
	 * Cancels all notifications and clears the items of all listeners.
	 */
	public final void clearAll() {
		// Cancels all of the app's notifications in the manager, including the call ones, then
		// clears listener items without redrawing.
		notificationManager.cancelAll();
		removeAllNotifications();
	}

	public final void suspendNotifications() {
		// Only pauses listeners; suspended is cleared again before returning, so the next
		// showNotifications call proceeds normally.
		suspended = true;

		for (NotificationListener listener : listeners) {
			listener.pauseItems();
		}

		suspended = false;
	}

	final void removeAllNotifications() {
		// Set around clearing so that a redraw triggered from clearItems is skipped. Nothing is
		// cancelled here; the next showNotifications call cancels id 2 if no items remain.
		removing = true;

		for (NotificationListener listener : listeners) {
			listener.clearItems();
		}

		removing = false;
	}
}
