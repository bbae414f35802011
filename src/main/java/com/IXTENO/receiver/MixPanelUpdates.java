/*
 * Builds and sends a daily analytics report on each broadcast, but only while the shared
 * UsageTracker has a current session id. The code pauses running feed timers and reloads persisted
 * counters from the default shared preferences. It packs the tracker's counters into one
 * DailyEvent JSON object, tracks that object and any queued pending events through the tracker's
 * mixpanel client, then flushes the client. It then zeroes the counters, restarts the paused feed
 * timers and saves the tracker. The last-upload time is written on every broadcast, and the next
 * report derives its time span from it.
 */
package com.IXTENO.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.analytics.AnalyticsEvent;
import com.IXTENO.analytics.StoreViewSource;
import com.IXTENO.analytics.TimedMetric;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.analytics.WearableMetric;
import com.IXTENO.gcm.GcmManager;
import com.IXTENO.util.StringUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MixPanelUpdates extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		BbmLog.logLifecycle("onReceive", MixPanelUpdates.class);
		// Every counter read below lives on this shared tracker object and is reset in memory
		// after the report, so other code that updates it starts counting again from zero.
		UsageTracker eventTracker = Alaska.getEventTracker();

		// Without a session id nothing is reported, reset or saved. Only the last-upload time at
		// the end is updated, so the next report's time span is measured from this broadcast.
		if (eventTracker.currentSessionId != null) {
			// Runs first, before any counter is read, any feed timer is stopped or anything is
			// reset.
			eventTracker.flushTimers();

			// check if feeds on screen or away timers are running
			final boolean wasFeedsOnScreenRunning = eventTracker.feedsOnScreenStart > 0;
			final boolean wasFeedsAwayRunning = eventTracker.feedsAwayStart > 0;

			// Stop the running feed timers
			if (wasFeedsOnScreenRunning) {
				// The timer is stopped before the feed duration fields are read and cleared, and
				// restarted at the end only if it was running here.
				eventTracker.stopFeedsOnScreenTimer();
			}

			if (wasFeedsAwayRunning) {
				eventTracker.stopFeedsAwayTimer();
			}

			try {

				// Only whether the lookup throws matters; the returned package info is discarded.
				// A missing package throws NameNotFoundException, which records 0.
				context.getPackageManager().getPackageInfo("com.google.android.wearable.app", PackageManager.GET_META_DATA);
				// A value of 1 means the package is installed. It is sent in the report only when
				// above 0, so 0 shows up as an absent key.
				eventTracker.wearableConnected = 1;
				BbmLog.logInfoMessage("Mixpanel wear app is  installed");
			} catch (PackageManager.NameNotFoundException e) {
				eventTracker.wearableConnected = 0;
				BbmLog.logInfoMessage("Mixpanel wear app is not installed");
			} catch (Exception e) {
				BbmLog.logError(e);
			}

			// These counters are taken from preferences rather than from memory. Each field is
			// overwritten with the stored value, or with 0 when its key is absent, so the
			// in-memory value never adds to the stored one.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			eventTracker.contactsCount = prefs.getInt("mixpanel_number_of_contacts", 0);
			eventTracker.activeChatsCount = prefs.getInt("mixpanel_number_of_active_chats", 0);
			eventTracker.numberOfActiveGroupChats = prefs.getInt("mixpanel_number_of_active_group_chats", 0);
			eventTracker.groupsCount = prefs.getInt("mixpanel_number_of_groups", 0);
			eventTracker.numberOfNewUpdates = prefs.getInt("mixpanel_number_of_new_updates", 0);
			eventTracker.numberOfNewGroupUpdates = prefs.getInt("mixpanel_number_of_new_group_updates", 0);
			eventTracker.numberOfNewInvites = prefs.getInt("mixpanel_number_of_new_invites", 0);
			eventTracker.numberOfNewGroupInvites = prefs.getInt("mixpanel_number_of_new_group_invites", 0);
			eventTracker.bannerNoConnectionCount = prefs.getInt("mixpanel_banner_no_connection_count", 0);
			eventTracker.bannerLimitedConnectionCount = prefs.getInt("mixpanel_banner_limited_connection_count", 0);
			eventTracker.bannerConnectedCount = prefs.getInt("mixpanel_banner_connected_count", 0);
			eventTracker.platformConnectedCount = prefs.getInt("mixpanel_platform_connected_count", 0);
			eventTracker.platformDisconnectedCount = prefs.getInt("mixpanel_platform_disconnected_count", 0);
			eventTracker.connectionWifiCount = prefs.getInt("mixpanel_connection_wifi_count", 0);
			eventTracker.connectionMobileCount = prefs.getInt("mixpanel_connection_mobile_count", 0);
			eventTracker.connectionOtherCount = prefs.getInt("mixpanel_connection_other_count", 0);
			eventTracker.numberOfServiceStarts = prefs.getInt("mixpanel_number_of_service_starts", 0);
			eventTracker.numberOfAppStarts = prefs.getInt("mixpanel_number_of_app_starts", 0);
			eventTracker.gcmMessagesReceived = prefs.getInt("mix_panel_gcm_received_count", 0);
			eventTracker.gcmMessagesReceivedWhileRunning = prefs.getInt("mix_panel_gcm_received_while_running_count", 0);
			eventTracker.messagesReceivedAfterGcm = prefs.getInt("mix_panel_messages_received_after_gcm", 0);
			eventTracker.messagesReceivedWithoutGcm = prefs.getInt("mix_panel_messages_received_without_gcm", 0);
			// This defaults to true when the setting was never stored, and it is read from
			// preferences rather than from the tracker.
			boolean stickyNotificationOn = prefs.getBoolean("sticky_notification", true);

			// Copies the unusualErrors map into one JSON object and skips empty or null keys. The
			// object is attached to the report only if at least one entry made it in.
			JSONObject error = new JSONObject();
			Iterator<Map.Entry<String, Integer>> entryset = eventTracker.unusualErrors.entrySet().iterator();
			while (entryset.hasNext()) {
				Map.Entry<String, Integer> e = entryset.next();
				try {
					String key = e.getKey();
					if (!TextUtils.isEmpty(key)) {
						error.put(e.getKey(), e.getValue());
					}
				} catch (JSONException exception) {
					// A failing entry is logged and skipped, and the loop goes on with the rest.
					BbmLog.logErrorWithException(exception, "EventTracker.flush() - track unusual errors");
				}
			}

			JSONObject dailyEvent = new JSONObject();
			// One try covers every put below. A JSONException at any step skips the remaining
			// puts, the track call and the log. The pending events, the flush and the reset after
			// the catch still run, so that day's counters are cleared without being sent.
			try {
				dailyEvent.put(AnalyticsAttribute.TimeInApp.toString(), eventTracker.timeInApp);
				dailyEvent.put(AnalyticsAttribute.TimeInChatsTab.toString(), eventTracker.timeInChats);
				dailyEvent.put(AnalyticsAttribute.TimeInContactsTab.toString(), eventTracker.timeInContacts);
				dailyEvent.put(AnalyticsAttribute.TimeInGroupsTab.toString(), eventTracker.timeInGroupsTab);
				dailyEvent.put(AnalyticsAttribute.TimeInRecentUpdatesTab.toString(), eventTracker.timeInRecentUpdatesTab);
				dailyEvent.put(AnalyticsAttribute.TimeInGroupLobby.toString(), eventTracker.timeInGroupLobby);
				dailyEvent.put(AnalyticsAttribute.TimeInGroupDiscussion.toString(), eventTracker.timeInGroupDiscussion);
				dailyEvent.put(AnalyticsAttribute.TimeInGroupPhoto.toString(), eventTracker.timeInGroupPhoto);
				dailyEvent.put(AnalyticsAttribute.TimeInGroupEvents.toString(), eventTracker.timeInGroupEvents);
				dailyEvent.put(AnalyticsAttribute.TimeInGroupLists.toString(), eventTracker.timeInGroupLists);

				dailyEvent.put(AnalyticsAttribute.StartChatOneOnOne.toString(), eventTracker.appStarts);
				// This value is written again in both branches below, and each later put on the
				// same key replaces this one.
				dailyEvent.put(AnalyticsAttribute.StartMultiChat.toString(), eventTracker.customCounts.size());

				// Example: customCounts values 3, 4 and 6 give a participant sum of 13 and an
				// average of 13 / 3 = 4, because integer division drops the remainder.
				if (eventTracker.customCounts.size() > 0) {
					int participantSum = 0;
					Iterator<?> keys = eventTracker.customCounts.keySet().iterator();
					while (keys.hasNext()) {
						Object key = keys.next();
						int tempCount = eventTracker.customCounts.get(key);
						participantSum = (participantSum + tempCount);
					}

					dailyEvent.put(AnalyticsAttribute.StartMultiChat.toString(), eventTracker.customCounts.size());
					dailyEvent.put(AnalyticsAttribute.MultiChatParticipantSum.toString(), participantSum);
					// The size is above 0 in this branch, so this division never divides by zero.
					dailyEvent.put(AnalyticsAttribute.MultiChatParticipantAverage.toString(), participantSum / eventTracker.customCounts.size());
				} else {
					// An empty map reports zeros for the count, sum and average instead of
					// dividing by its size of 0.
					dailyEvent.put(AnalyticsAttribute.StartMultiChat.toString(), 0);
					dailyEvent.put(AnalyticsAttribute.MultiChatParticipantSum.toString(), 0);
					dailyEvent.put(AnalyticsAttribute.MultiChatParticipantAverage.toString(), 0);
				}

				dailyEvent.put(AnalyticsAttribute.StartGroupChat.toString(), eventTracker.groupChatsCreated);
				dailyEvent.put(AnalyticsAttribute.FileTransfertSent.toString(), eventTracker.sentFileCount);
				dailyEvent.put(AnalyticsAttribute.FileTransfertSentTotalSize.toString(), eventTracker.sentFileTotalSize);
				dailyEvent.put(AnalyticsAttribute.FileTransfertSentAverageSize.toString(), eventTracker.sentFileAverageSize);
				dailyEvent.put(AnalyticsAttribute.DToRAverageTime.toString(), eventTracker.averageReadDelay);
				dailyEvent.put(AnalyticsAttribute.DToRSumTime.toString(), eventTracker.totalReadDelay);
				dailyEvent.put(AnalyticsAttribute.DToRCount.toString(), eventTracker.readMessageCount);
				dailyEvent.put(AnalyticsAttribute.NumberOfContacts.toString(), eventTracker.contactsCount);
				dailyEvent.put(AnalyticsAttribute.NumberOfActiveChats.toString(), eventTracker.activeChatsCount);
				dailyEvent.put(AnalyticsAttribute.NumberOfActiveGroupChats.toString(), eventTracker.numberOfActiveGroupChats);
				dailyEvent.put(AnalyticsAttribute.NumberOfGroups.toString(), eventTracker.groupsCount);
				dailyEvent.put(AnalyticsAttribute.NumberOfNewUpdates.toString(), eventTracker.numberOfNewUpdates);
				dailyEvent.put(AnalyticsAttribute.NumberOfNewGroupUpdates.toString(), eventTracker.numberOfNewGroupUpdates);
				dailyEvent.put(AnalyticsAttribute.NumberOfNewInvites.toString(), eventTracker.numberOfNewInvites);
				dailyEvent.put(AnalyticsAttribute.NumberOfNewGroupInvites.toString(), eventTracker.numberOfNewGroupInvites);
				dailyEvent.put(AnalyticsAttribute.BrirotoSentNumber.toString(), eventTracker.brirotoSentCount);
				dailyEvent.put(AnalyticsAttribute.BrirotoSentDurationSum.toString(), eventTracker.brirotoMinutesSum);
				dailyEvent.put(AnalyticsAttribute.BrirotoSentDurationAvg.toString(), eventTracker.brirotoMinutesAverage);
				dailyEvent.put(AnalyticsAttribute.TimeInBrirotoViewer.toString(), eventTracker.brirotoViewerOpenCount);
				dailyEvent.put(AnalyticsAttribute.NumberOfTimesConnectionShowsNotConnected.toString(), eventTracker.bannerNoConnectionCount);
				dailyEvent.put(AnalyticsAttribute.NumberOfTimesConnectionShowsLimitedConnection.toString(), eventTracker.bannerLimitedConnectionCount);
				dailyEvent.put(AnalyticsAttribute.NumberOfTimesConnectionShowsConnected.toString(), eventTracker.bannerConnectedCount);
				dailyEvent.put(AnalyticsAttribute.NumberOfTimesConnectionToServerStarts.toString(), eventTracker.platformConnectedCount);
				dailyEvent.put(AnalyticsAttribute.NumberOfTimesConnectionToServerStops.toString(), eventTracker.platformDisconnectedCount);
				dailyEvent.put(AnalyticsAttribute.NumberOfTimesConnectionToWifiStarts.toString(), eventTracker.connectionWifiCount);
				dailyEvent.put(AnalyticsAttribute.NumberOfTimesConnectionToMobileStarts.toString(), eventTracker.connectionMobileCount);
				dailyEvent.put(AnalyticsAttribute.NumberOfTimesConnectionToOtherStarts.toString(), eventTracker.connectionOtherCount);
				dailyEvent.put(AnalyticsAttribute.NumberOfServiceStarts.toString(), eventTracker.numberOfServiceStarts);
				dailyEvent.put(AnalyticsAttribute.NumberOfAppStarts.toString(), eventTracker.numberOfAppStarts);
				dailyEvent.put(AnalyticsAttribute.NumberOfRecallMessageSuccesses.toString(), eventTracker.recallMessageSuccesses);
				dailyEvent.put(AnalyticsAttribute.NumberOfRecallMessageFailures.toString(), eventTracker.recallMessageFailures);

				// The average age is the total age divided by attempts, or 0 when there were no
				// attempts. For example, a total of 9000 over 4 attempts gives 2250.
				dailyEvent.put(AnalyticsAttribute.RecallMessageAverageAge.toString(),
						eventTracker.recallMessageAttempts != 0 ? eventTracker.recallMessageTotalAge / eventTracker.recallMessageAttempts : 0L);
				dailyEvent.put(AnalyticsAttribute.RecallMessageMinimumAge.toString(), eventTracker.recallMessageMinAge);
				dailyEvent.put(AnalyticsAttribute.RecallMessageMaximumAge.toString(), eventTracker.recallMessageMaxAge);

				dailyEvent.put(TimedMetric.TimedMessageTotal.toString(), eventTracker.timedMessageTotal);
				dailyEvent.put(TimedMetric.TimedMessageOneSecond.toString(), eventTracker.timedMessageOneSecond);
				dailyEvent.put(TimedMetric.TimedMessageThreeSecond.toString(), eventTracker.timedMessageThreeSecond);
				dailyEvent.put(TimedMetric.TimedMessageFiveSecond.toString(), eventTracker.timedMessageFiveSecond);
				dailyEvent.put(TimedMetric.TimedMessageTenSecond.toString(), eventTracker.timedMessageTenSecond);
				dailyEvent.put(TimedMetric.TimedMessageTwentyFiveSecond.toString(), eventTracker.timedMessageTwentyFiveSecond);
				dailyEvent.put(TimedMetric.TimedMessageSixtySecond.toString(), eventTracker.timedMessageSixtySecond);
				dailyEvent.put(TimedMetric.TimedPictureTotal.toString(), eventTracker.timedPictureTotal);
				dailyEvent.put(TimedMetric.TimedPictureOneSecond.toString(), eventTracker.timedPictureOneSecond);
				dailyEvent.put(TimedMetric.TimedPictureThreeSecond.toString(), eventTracker.timedPictureThreeSecond);
				dailyEvent.put(TimedMetric.TimedPictureFiveSecond.toString(), eventTracker.timedPictureFiveSecond);
				dailyEvent.put(TimedMetric.TimedPictureTenSecond.toString(), eventTracker.timedPictureTenSecond);
				dailyEvent.put(TimedMetric.TimedPictureTwentyFiveSecond.toString(), eventTracker.timedPictureTwentyFiveSecond);
				dailyEvent.put(TimedMetric.TimedPictureSixtySecond.toString(), eventTracker.timedPictureSixtySecond);

				dailyEvent.put(StoreViewSource.StickerPicker.toString(), eventTracker.storeViewsFromStickerPicker);
				dailyEvent.put(StoreViewSource.Tab.toString(), eventTracker.storeViewsFromTab);
				// The total is the sum of the two sources; for example, 5 views from the sticker
				// picker and 2 from the tab give 7.
				dailyEvent.put(StoreViewSource.Total.toString(), eventTracker.storeViewsFromStickerPicker + eventTracker.storeViewsFromTab);

				dailyEvent.put(AnalyticsAttribute.StickerDetailsView.toString(), eventTracker.stickerDetails);

				dailyEvent.put(AnalyticsAttribute.SettingsHaveConnectedNotificationOn.toString(), stickyNotificationOn);

				dailyEvent.put(AnalyticsAttribute.FeedsVisitsPerDay.toString(), eventTracker.feedsVisitPerDay);
				// The average is in whole seconds and is 0 when no duration was counted. For
				// example, 125 seconds over 4 durations gives 31.
				dailyEvent.put(AnalyticsAttribute.FeedsOnScreenDurationAvg.toString(), eventTracker.feedsOnScreenDurationCount != 0
						? eventTracker.feedsOnScreenDurationTotalSeconds / eventTracker.feedsOnScreenDurationCount : 0);
				dailyEvent.put(AnalyticsAttribute.FeedsOnScreenDurationMax.toString(), eventTracker.feedsOnScreenDurationMaxSeconds);
				// Integer.MAX_VALUE is the starting value the reset below gives the minimum, so it
				// means no duration was recorded and is reported as 0.
				dailyEvent.put(
						AnalyticsAttribute.FeedsOnScreenDurationMin.toString(),
						eventTracker.feedsOnScreenDurationMinSeconds == Integer.MAX_VALUE ? 0 : eventTracker.feedsOnScreenDurationMinSeconds);

				// The away figures follow the same average and no-sample rules as the on-screen
				// figures above.
				dailyEvent.put(AnalyticsAttribute.FeedsAwayDurationAvg.toString(), eventTracker.feedsAwayDurationCount != 0
						? eventTracker.feedsAwayDurationTotalSeconds / eventTracker.feedsAwayDurationCount : 0);
				dailyEvent.put(AnalyticsAttribute.FeedsAwayDurationMax.toString(), eventTracker.feedsAwayDurationMaxSeconds);
				dailyEvent.put(AnalyticsAttribute.FeedsAwayDurationMin.toString(), eventTracker.feedsAwayDurationMinSeconds == Integer.MAX_VALUE ? 0
						: eventTracker.feedsAwayDurationMinSeconds);
				dailyEvent.put(AnalyticsAttribute.FeedFeaturedChannelJoin.toString(), eventTracker.feedsFeaturedChannelJoin);

				dailyEvent.put(AnalyticsAttribute.NumberOfGcmMessagesReceived.toString(), eventTracker.gcmMessagesReceived);
				dailyEvent.put(AnalyticsAttribute.NumberOfGcmMessagesReceivedWhileRunning.toString(), eventTracker.gcmMessagesReceivedWhileRunning);
				dailyEvent.put(AnalyticsAttribute.NumberOfTimesMessagesReceivedAfterGcmPush.toString(), eventTracker.messagesReceivedAfterGcm);
				dailyEvent.put(AnalyticsAttribute.NumberOfTimesMessagesReceivedWithoutGcmPush.toString(), eventTracker.messagesReceivedWithoutGcm);

				// Reports true when the stored registration id is not blank according to
				// StringUtil.isBlank. When the key is absent, the stored value defaults to null.
				dailyEvent.put(AnalyticsAttribute.RegisteredForGcm.toString(), !StringUtil.isBlank(prefs.getString("gcm_registration_id", null)));
				dailyEvent.put(AnalyticsAttribute.GooglePlayServicesAvailable.toString(), GcmManager.isPlayServicesAvailable(context));

				// With ads disabled, the three ad keys are left out of the report rather than sent
				// as zeros, yet the counters are still reset below.
				if (eventTracker.adsEnabled) {
					dailyEvent.put(AnalyticsAttribute.AdOpportunitiesFilled.toString(), eventTracker.adOpportunitiesFilled);
					dailyEvent.put(AnalyticsAttribute.AdOpportunitiesFirstMissed.toString(), eventTracker.adOpportunitiesFirstMissed);
					dailyEvent.put(AnalyticsAttribute.AdOpportunitiesAllMissed.toString(), eventTracker.adOpportunitiesAllMissed);
				} else {
					BbmLog.logInfoMessage("Mixpanel not sending AdOpportunity counters since ads are disabled");
				}

				// Each wearable key is added only when its value is above 0, so a zero shows up as
				// a missing key.
				if (eventTracker.wearableConnected > 0) {
					dailyEvent.put(WearableMetric.WearableConnected.toString(), eventTracker.wearableConnected);
				}

				if (eventTracker.wearableQuickReplies > 0) {
					dailyEvent.put(WearableMetric.WearableQuickReplies.toString(), eventTracker.wearableQuickReplies);
				}

				if (eventTracker.wearableQuickRepliesInGroup > 0) {
					dailyEvent.put(WearableMetric.WearableQuickRepliesInGroup.toString(), eventTracker.wearableQuickRepliesInGroup);
				}

				// error.length() is the number of entries that were copied in above.
				if (error.length() > 0) {
					dailyEvent.put(AnalyticsEvent.UnusualError.toString(), error);
				}

				// The span is in seconds since the stored last upload, or 0 when none was stored.
				// For example, a stamp 86,400,000 ms in the past gives 86400.
				long timeStamp = prefs.getLong("mixpanel_last_upload", 0);
				if (timeStamp == 0) {
					dailyEvent.put(AnalyticsAttribute.DailyEventTimeSpanned.toString(), 0);
				} else {
					long currentTime = System.currentTimeMillis();
					dailyEvent.put(AnalyticsAttribute.DailyEventTimeSpanned.toString(), (currentTime - timeStamp) / 1000);
				}

				// The daily event is reached only when every put above succeeded, and it is
				// tracked before the pending events below.
				eventTracker.mixpanel.track(AnalyticsEvent.DailyEvent.toString(), dailyEvent);
				BbmLog.logMixpanelReport(dailyEvent, eventTracker.currentSessionId);
			} catch (JSONException e) {
				BbmLog.logErrorMessage("EventTracker.flush JSONException -", e.getMessage());
			}

			// Each pending entry is a JSON string holding an eventType name and a properties
			// object. Entries missing either are skipped, and so are entries that fail to parse.
			// All entries are cleared in the reset whether they were sent or not.
			for (String jsonString : eventTracker.pendingEvents) {
				try {
					JSONObject eventObject = new JSONObject(jsonString);
					String eventName = eventObject.optString("eventType");
					JSONObject event = eventObject.optJSONObject("properties");
					if (!TextUtils.isEmpty(eventName) && event != null) {
						eventTracker.mixpanel.track(eventName, event);
						BbmLog.logMixpanelReport(eventObject, eventTracker.currentSessionId);
					}
				} catch (JSONException e) {
					BbmLog.logErrorWithException(e, "EventTracker.flush() - track pending event");
				}
			}

			// The flush runs even when the daily event failed to build, so the pending events
			// tracked above are still handed on.
			eventTracker.mixpanel.flush();

			// reset all counts
			eventTracker.timeInApp = 0;
			// These time fields are zeroed after the report whether or not it was tracked.
			eventTracker.timeInChats = 0;
			eventTracker.timeInContacts = 0;
			eventTracker.timeInGroupsTab = 0;
			eventTracker.timeInRecentUpdatesTab = 0;
			eventTracker.timeInGroupLobby = 0;
			eventTracker.timeInGroupDiscussion = 0;
			eventTracker.timeInGroupPhoto = 0;
			eventTracker.timeInGroupEvents = 0;
			eventTracker.timeInGroupLists = 0;
			eventTracker.appStarts = 0;
			// Clearing the map makes the next report start with a multi-chat count of 0 and take
			// the zero branch until new entries arrive.
			eventTracker.customCounts.clear();

			eventTracker.groupChatsCreated = 0;
			eventTracker.sentFileCount = 0;
			eventTracker.sentFileTotalSize = 0L;
			eventTracker.sentFileAverageSize = 0L;
			eventTracker.averageReadDelay = 0L;
			eventTracker.totalReadDelay = 0L;
			eventTracker.readMessageCount = 0;
			// Zeroing the preference-backed counts matters only until the next report, which
			// overwrites them from preferences before reading them.
			eventTracker.contactsCount = 0;
			eventTracker.activeChatsCount = 0;
			eventTracker.numberOfActiveGroupChats = 0;
			eventTracker.groupsCount = 0;
			eventTracker.numberOfNewUpdates = 0;
			eventTracker.numberOfNewGroupUpdates = 0;
			eventTracker.numberOfNewInvites = 0;
			eventTracker.numberOfNewGroupInvites = 0;
			eventTracker.brirotoSentCount = 0;// number of briroto sent
			eventTracker.brirotoMinutesSum = 0L;// total duration of briroto sent
			eventTracker.brirotoMinutesAverage = 0L;// average duration of briroto sent
			eventTracker.brirotoViewerOpenCount = 0;
			eventTracker.bannerConnectedCount = 0;
			eventTracker.bannerLimitedConnectionCount = 0;
			eventTracker.bannerNoConnectionCount = 0;
			eventTracker.platformConnectedCount = 0;
			eventTracker.platformDisconnectedCount = 0;
			eventTracker.connectionWifiCount = 0;
			eventTracker.connectionMobileCount = 0;
			eventTracker.connectionOtherCount = 0;
			eventTracker.numberOfServiceStarts = 0;
			eventTracker.numberOfAppStarts = 0;
			eventTracker.recallMessageSuccesses = 0;
			eventTracker.recallMessageFailures = 0;
			// Attempts is reset together with the total age, so the next average divides values
			// from the same period.
			eventTracker.recallMessageAttempts = 0;
			eventTracker.recallMessageTotalAge = 0L;
			// The recall minimum and maximum restart at 0, while the feed minimums restart at
			// Integer.MAX_VALUE.
			eventTracker.recallMessageMinAge = 0L;
			eventTracker.recallMessageMaxAge = 0L;

			eventTracker.timedMessageTotal = 0;
			eventTracker.timedMessageOneSecond = 0;
			eventTracker.timedMessageThreeSecond = 0;
			eventTracker.timedMessageFiveSecond = 0;
			eventTracker.timedMessageTenSecond = 0;
			eventTracker.timedMessageSixtySecond = 0;
			eventTracker.timedMessageTwentyFiveSecond = 0;
			eventTracker.timedPictureTotal = 0;
			eventTracker.timedPictureOneSecond = 0;
			eventTracker.timedPictureThreeSecond = 0;
			eventTracker.timedPictureFiveSecond = 0;
			eventTracker.timedPictureTenSecond = 0;
			eventTracker.timedPictureTwentyFiveSecond = 0;
			eventTracker.timedPictureSixtySecond = 0;

			eventTracker.storeViewsFromStickerPicker = 0;
			eventTracker.storeViewsFromTab = 0;

			eventTracker.stickerDetails = 0;

			// Pending events and unusual errors are dropped here even if tracking them failed
			// above.
			eventTracker.pendingEvents.clear();
			eventTracker.unusualErrors.clear();

			// Clean up feeds stats
			eventTracker.feedsVisitPerDay = 0;
			// Zeroing both start times makes both timers look stopped. Only the ones noted as
			// running before the report are started again below.
			eventTracker.feedsOnScreenStart = 0;
			eventTracker.feedsOnScreenDurationTotalSeconds = 0;
			eventTracker.feedsOnScreenDurationCount = 0;
			eventTracker.feedsOnScreenDurationMaxSeconds = 0;
			// Integer.MAX_VALUE is the no-sample marker that the report above turns into 0.
			eventTracker.feedsOnScreenDurationMinSeconds = Integer.MAX_VALUE;
			eventTracker.feedsAwayStart = 0;
			eventTracker.feedsAwayDurationTotalSeconds = 0;
			eventTracker.feedsAwayDurationCount = 0;
			eventTracker.feedsAwayDurationMaxSeconds = 0;
			eventTracker.feedsAwayDurationMinSeconds = Integer.MAX_VALUE;
			eventTracker.feedsFeaturedChannelJoin = 0;

			eventTracker.adOpportunitiesFilled = 0;
			eventTracker.adOpportunitiesFirstMissed = 0;
			eventTracker.adOpportunitiesAllMissed = 0;

			// wearableConnected is worked out again by the package lookup in each report, so
			// clearing it here loses nothing the next report needs.
			eventTracker.wearableConnected = 0;
			eventTracker.wearableQuickReplies = 0;
			eventTracker.wearableQuickRepliesInGroup = 0;

			// Restart the timers that were running
			if (wasFeedsOnScreenRunning) {
				// The timer is restarted only after the reset, which set feedsOnScreenStart back
				// to 0 above.
				eventTracker.startFeedsOnScreenTimer();
			}

			if (wasFeedsAwayRunning) {
				eventTracker.startFeedsAwayTimer();
			}

			// The save runs after the reset and the timer restarts, so whatever it stores reflects
			// the cleared counters.
			eventTracker.saveToPreferences(context);

		}

		// This is written on every broadcast, with or without a session, and the next report
		// measures DailyEventTimeSpanned from this value.
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
		e.putLong("mixpanel_last_upload", System.currentTimeMillis());
		// apply updates the in-memory preferences at once and writes them to disk in the
		// background.
		e.apply();
	}
}
