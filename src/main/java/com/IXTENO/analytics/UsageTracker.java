/*
 * Keeps the app's usage counters and screen timers in memory and reports them through the Mixpanel
 * library. The constructor restores most counters from the default shared preferences and a
 * serialized map of unusual errors from a private file. saveToPreferences writes the same keys
 * back, after flushTimers has folded any running timer into its total. Timer methods store a start
 * time in seconds, where 0 means idle, and the stop methods credit the elapsed seconds to a field
 * chosen by addTimeSpent. Purchase details are gathered by the set methods into one lazily created
 * event object until flushPurchaseEvent sends it and drops it.
 */
package com.IXTENO.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.SetupStateError;
import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.TaskScheduler;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state is public or package-private fields with no locking; the methods here raise
 * them in place, and only the subset read in the constructor and written in saveToPreferences
 * survives a new instance.
 */
public class UsageTracker {
    /**
     * The token passed to MixpanelAPI.getInstance in the constructor.
     */
    public static final String apiKey = "YOUR_MIXPANEL_TOKEN";
    /**
     * Used only by trackInBackground, which runs its task right away, and trackDelayed, which runs
     * it after two minutes.
     */
    private final TaskScheduler scheduler = AppExecutor.getInstance();
    /**
     * Assigned once in the constructor; identify, trackEvent and flushPurchaseEvent all send
     * through it.
     */
    public final MixpanelAPI mixpanel;
    /**
     * Start times in whole seconds of SystemClock.uptimeMillis; 0 means the timer is not running,
     * which every stop method checks before crediting time.
     */
    private long appStartTime;
    private long activityStartTime;
    private long fragmentStartTime;
    /**
     * The attribute passed to the matching start call; a stop call compares against it only to log
     * a mismatch.
     */
    private AnalyticsAttribute currentActivity;
    private AnalyticsAttribute currentFragment;

    /**
     * Seconds per screen, added to by stopAppTimer and addTimeSpent; the ten public fields here
     * are loaded and saved with preferences.
     */
    public int timeInApp = 0;
    public int timeInChats = 0;
    public int timeInContacts = 0;
    public int timeInGroupsTab = 0;
    public int timeInRecentUpdatesTab = 0;
    public int timeInGroupLobby = 0;
    public int timeInGroupDiscussion = 0;
    public int timeInGroupPhoto = 0;
    public int timeInGroupEvents = 0;
    public int timeInGroupLists = 0;
    /**
     * Setup-screen seconds, raised only through addTimeSpent; they are neither loaded nor saved
     * here, so each new instance starts them at 0.
     */
    int timeInSplash;
    int timeInLogin;
    int timeInSettingUpBbm;
    int timeInFindFriendsLoading;
    int timeInDeviceSwitchLoading;
    int timeInDeviceSwitch;
    int timeInAddFriends;
    int timeInInviteFriends;
    int timeInSetupError;
    public SetupStateError accountState;
    /**
     * Raised by incrementSessionCount, whereas sessionCount below is raised by recordStatus
     * together with lastStatus.
     */
    public int appStarts = 0;
    int sessionCount;
    /**
     * setCustomCount replaces the value under a key rather than adding to it.
     */
    public final HashMap<String, Integer> customCounts = new HashMap<>();
    int lastStatus;
    /**
     * Raised only by incrementSubscriptionCount.
     */
    public int subscriptionCount;

    /**
     * Loaded and saved with preferences under the mixpanel_number_of_recall_message_* and
     * mixpanel_recall_message_*_age keys; nothing in this class raises them.
     */
    public int recallMessageAttempts;
    public int recallMessageSuccesses;
    public int recallMessageFailures;
    public long recallMessageTotalAge;
    public long recallMessageMinAge;
    public long recallMessageMaxAge;

    /**
     * Persisted with preferences; the class stores and restores these buckets but never raises
     * them itself.
     */
    public int timedMessageTotal;
    public int timedMessageOneSecond;
    public int timedMessageThreeSecond;
    public int timedMessageFiveSecond;
    public int timedMessageTenSecond;
    public int timedMessageSixtySecond;
    public int timedMessageTwentyFiveSecond;

    public int timedPictureTotal;
    public int timedPictureOneSecond;
    public int timedPictureThreeSecond;
    public int timedPictureFiveSecond;
    public int timedPictureTenSecond;
    public int timedPictureSixtySecond;
    public int timedPictureTwentyFiveSecond;

    /**
     * The two store view counters are raised by recordStoreView; stickerDetails is only loaded and
     * saved here.
     */
    public int storeViewsFromStickerPicker;
    public int storeViewsFromTab;
    public int stickerDetails;

    /**
     * Raised by recordAdOpportunity and kept across instances through preferences.
     */
    public int adOpportunitiesFilled;
    public int adOpportunitiesFirstMissed;
    public int adOpportunitiesAllMissed;

    public int wearableQuickReplies;
    public int wearableQuickRepliesInGroup;

    public int setupAttempts;
    public int setupSuccesses;
    public int setupFailures;
    public int chatsStarted = 0;
    public int groupsJoined = 0;
    public long firstUseTime = 0;
    public long lastUseTime = 0;
    public long lastReportTime = 0;
    public long lastUploadTime = 0;
    public int contactsCount = 0;
    public int groupsCount;
    public int channelsCount;
    public int pendingInvitesCount;
    public long wearableFirstUseTime = 0;
    public long wearableLastUseTime = 0;
    public int wearableRepliesTotal = 0;
    public int unreadChatsCount;
    public int activeChatsCount;
    public int findFriendsMatches;
    public int friendsAdded;
    public int friendsInvited;

    /**
     * Created in the constructor from the same context as the other helpers.
     */
    public SetupTimingTracker networkReporter;

    /**
     * Each entry is a JSON string built by addPendingEvent; the constructor swaps this set for a
     * copy of the stored one and saveToPreferences writes it back.
     */
    public Set<String> pendingEvents = new HashSet<>();

    /**
     * The start fields hold wall-clock seconds cast to int, with 0 meaning idle; they are not
     * persisted, so a restart forgets a running visit. The min fields default to Integer.MAX_VALUE
     * when absent from preferences so the first Math.min takes the real duration.
     */
    public int feedsVisitPerDay;
    public int feedsOnScreenStart;
    public int feedsOnScreenDurationTotalSeconds;
    public int feedsOnScreenDurationCount;
    public int feedsOnScreenDurationMaxSeconds;
    public int feedsOnScreenDurationMinSeconds;
    public int feedsAwayStart;
    public int feedsAwayDurationTotalSeconds;
    public int feedsAwayDurationCount;
    public int feedsAwayDurationMaxSeconds;
    public int feedsAwayDurationMinSeconds;
    public int feedsFeaturedChannelJoin;

    /**
     * Null until getPurchaseEvent creates it; flushPurchaseEvent sets it back to null so the next
     * purchase starts with empty fields.
     */
    private ConnectionState purchaseEvent = null;
    /**
     * Maps an error message to how often countUnusualError saw it; the constructor replaces this
     * map with the one read from the unusualError file.
     */
    public Map<String, Integer> unusualErrors = new HashMap<>();

    /**
     * Set by identify to the last distinct id sent to Mixpanel; null until then.
     */
    public String currentSessionId = null;
    public boolean adsInitialized = false;

    /**
     * Created in the constructor with the application context.
     */
    public ApplicationTracker sessionStore;

    public int messagesSentCount;
    public int messagesReceivedCount;
    public int picturesSentCount;
    public int picturesReceivedCount;
    public int voiceNotesSentCount;
    public int filesSentCount;
    public int stickersSentCount;
    public int broadcastsSentCount;
    public int pingsSentCount;
    public int locationsSharedCount;
    public int invitesSentCount;
    public int invitesAcceptedCount;
    public int profileUpdatesCount;
    public int stickerPacksDownloaded;
    public int stickerPacksPurchased;
    public int stickerPacksViewed;
    public int stickerPacksFree;
    public int recallMessageSkipped;
    public int wearableNotifications = 0;

    /**
     * Starts true and is cleared once recordAdOpportunity counts a first miss; nothing in this
     * class sets it back to true, so at most one first miss is counted per instance.
     */
    public boolean canCountFirstMissed = true;

    /** True while the core's adsEnabled global says so; the ad counters are reported only then. */
    public boolean adsEnabled;
    /** 1 when the wear app is installed at the daily report, else 0. */
    public int wearableConnected;

    /**
     * Counters that trackInBackground and trackDelayed keep in the default shared preferences; the
     * daily report reads them from there into these fields, sends them and zeroes them.
     */
    public int numberOfActiveGroupChats;
    public int numberOfNewUpdates;
    public int numberOfNewGroupUpdates;
    public int numberOfNewInvites;
    public int numberOfNewGroupInvites;
    public int bannerNoConnectionCount;
    public int bannerLimitedConnectionCount;
    public int bannerConnectedCount;
    public int platformConnectedCount;
    public int platformDisconnectedCount;
    public int connectionWifiCount;
    public int connectionMobileCount;
    public int connectionOtherCount;
    public int numberOfServiceStarts;
    public int numberOfAppStarts;
    public int gcmMessagesReceived;
    public int gcmMessagesReceivedWhileRunning;
    public int messagesReceivedAfterGcm;
    public int messagesReceivedWithoutGcm;

    /** Counters of the daily report, raised where the event happens; sizes in bytes. */
    public int groupChatsCreated;
    public int sentFileCount;
    public long sentFileTotalSize;
    public long sentFileAverageSize;
    /** Delivered-to-read delays, in seconds. */
    public int readMessageCount;
    public long totalReadDelay;
    public long averageReadDelay;
    /** Priority messages answered, with their response times in seconds; a minimum of 0 is unset. */
    public int respondedCount;
    public long totalResponseSeconds;
    public long minResponseSeconds;
    public long maxResponseSeconds;
    /** Set once the recent updates tab has been shown. */
    public boolean updatesTabActive;
    /** Briroto locations shared, with their durations in minutes, and map views opened. */
    public int brirotoSentCount;
    public long brirotoMinutesSum;
    public long brirotoMinutesAverage;
    public int brirotoViewerOpenCount;

    /** Setup counters of the sign-up and sign-in report. */
    public int setupErrorCount;
    public int peopleYouKnowShown;
    public int inviteCount;
    public int inviteClicks;
    public int deviceSwitchRetryClicks;
    public int deviceSwitchSendClicks;

    /**
     * These are field initializers, so they get this before the constructor body runs: at that
     * moment mixpanel is still null and every counter holds its default rather than its stored
     * value.
     */
    public final ObservableMonitor feedsOnScreenCallback = new EcoIdHashTask(this);
    public final ObservableMonitor feedsAwayCallback = new AdsEnabledTask(this);
    public final ShuntListener adCallback = new MessageRecallListener(this);

    // Switches the Mixpanel identity to the given id and remembers it
    static void identify(UsageTracker tracker, String distinctId) {
        // Events and the people profile are identified by separate calls, and both receive the
        // same id.
        tracker.mixpanel.identify(distinctId);
        tracker.mixpanel.getPeople().identify(distinctId);
        tracker.currentSessionId = distinctId;
    }

    /**
     * Loading order matters only in that the counters and the error map are in place before
     * mixpanel and the two helper objects are created. Every preference read falls back to 0,
     * apart from the two feeds minimums, so a fresh install starts with zeroed counters.
     */
    public UsageTracker(Alaska context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Each key here must match its counterpart in saveToPreferences exactly; a mismatch would
        // silently reset that counter to its default on every start.
        timeInApp = preferences.getInt("mixpanel_time_in_app", 0);
        timeInChats = preferences.getInt("mixpanel_time_in_chats", 0);
        timeInContacts = preferences.getInt("mixpanel_time_in_contacts", 0);
        timeInGroupDiscussion = preferences.getInt("mixpanel_time_in_group_discussion", 0);
        timeInGroupEvents =	preferences.getInt("mixpanel_time_in_group_events",	0);
        timeInGroupLists = preferences.getInt("mixpanel_time_in_group_lists", 0);
        timeInGroupLobby = preferences.getInt("mixpanel_time_in_group_lobby", 0);
        timeInGroupPhoto = preferences.getInt("mixpanel_time_in_group_photo", 0);
        timeInGroupsTab = preferences.getInt("mixpanel_time_in_groups_tab", 0);
        timeInRecentUpdatesTab = preferences.getInt("mixpanel_time_in_recent_updates_tab", 0);

        recallMessageSuccesses = preferences.getInt("mixpanel_number_of_recall_message_successes", 0);
        recallMessageFailures = preferences.getInt("mixpanel_number_of_recall_message_failures", 0);
        recallMessageAttempts = preferences.getInt("mixpanel_number_of_recall_message_attempts", 0);
        recallMessageTotalAge = preferences.getLong("mixpanel_recall_message_total_age", 0);
        recallMessageMinAge = preferences.getLong("mixpanel_recall_message_min_age", 0);
        recallMessageMaxAge = preferences.getLong("mixpanel_recall_message_max_age", 0);

        timedMessageTotal = preferences.getInt("mixpanel_timed_message_total", 0);
        timedMessageOneSecond = preferences.getInt("mixpanel_timed_message_one_second", 0);
        timedMessageThreeSecond = preferences.getInt("mixpanel_timed_message_three_second", 0);
        timedMessageFiveSecond = preferences.getInt("mixpanel_timed_message_five_second", 0);
        timedMessageTenSecond = preferences.getInt("mixpanel_timed_message_ten_second", 0);
        timedMessageTwentyFiveSecond = preferences.getInt("mixpanel_timed_message_twenty_five_second", 0);
        timedMessageSixtySecond = preferences.getInt("mixpanel_timed_message_sixty_second", 0);

        timedPictureTotal = preferences.getInt("mixpanel_timed_picture_total", 0);
        timedPictureOneSecond = preferences.getInt("mixpanel_timed_picture_one_second", 0);
        timedPictureThreeSecond = preferences.getInt("mixpanel_timed_picture_three_second", 0);
        timedPictureFiveSecond = preferences.getInt("mixpanel_timed_picture_five_second", 0);
        timedPictureTenSecond = preferences.getInt("mixpanel_timed_picture_ten_second", 0);
        timedPictureTwentyFiveSecond = preferences.getInt("mixpanel_timed_picture_twenty_five_second", 0);
        timedPictureSixtySecond = preferences.getInt("mixpanel_timed_picture_sixty_second", 0);

        storeViewsFromStickerPicker = preferences.getInt("store_views_from_sticker_picker", 0);
        storeViewsFromTab = preferences.getInt("store_views_from_tab", 0);
        stickerDetails = preferences.getInt("sticker_details", 0);
        // Copied, since the set returned by SharedPreferences must not be modified
        pendingEvents = new HashSet<>(preferences.getStringSet("mixpanel_pending_events", new HashSet<String>()));

        feedsVisitPerDay = preferences.getInt("mixpanel_feeds_visit_per_day", 0);
        feedsOnScreenDurationTotalSeconds = preferences.getInt("mixpanel_feeds_on_screen_duration_total_seconds", 0);
        feedsOnScreenDurationCount = preferences.getInt("mixpanel_feeds_on_screen_duration_count", 0);
        feedsOnScreenDurationMaxSeconds = preferences.getInt("mixpanel_feeds_on_screen_duration_max_seconds", 0);
        // Integer.MAX_VALUE as the default means "no duration yet", so the first
        // stopFeedsOnScreenTimer stores its own elapsed seconds as the minimum.
        feedsOnScreenDurationMinSeconds = preferences.getInt("mixpanel_feeds_on_screen_duration_min_seconds", Integer.MAX_VALUE);
        feedsAwayDurationTotalSeconds = preferences.getInt("mixpanel_feeds_away_duration_total_seconds", 0);
        feedsAwayDurationCount = preferences.getInt("mixpanel_feeds_away_duration_count", 0);
        feedsAwayDurationMaxSeconds = preferences.getInt("mixpanel_feeds_away_duration_max_seconds", 0);
        feedsAwayDurationMinSeconds = preferences.getInt("mixpanel_feeds_away_duration_min_seconds", Integer.MAX_VALUE);
        feedsFeaturedChannelJoin = preferences.getInt("mixpanel_feeds_featured_channel_join", 0);

        adOpportunitiesFilled = preferences.getInt("mixpanel_ad_opportunities_filled", 0);
        adOpportunitiesFirstMissed = preferences.getInt("mixpanel_ad_opportunities_first_missed", 0);
        adOpportunitiesAllMissed = preferences.getInt("mixpanel_ad_opportunities_all_missed", 0);

        wearableQuickReplies = preferences.getInt("wearable_quick_replies", 0);
        wearableQuickRepliesInGroup = preferences.getInt("wearable_quick_replies_in_group", 0);

        // When the file does not exist the initial empty map is kept. Any failure while opening or
        // reading, including a stored object that is not a HashMap, is logged and replaced by an
        // empty map, so a corrupt file costs the stored counts but not the start-up.
        try {
            if (context.getFileStreamPath("unusualError").exists()) {
                FileInputStream fileIn = context.openFileInput("unusualError");
                try {
                    ObjectInputStream in = new ObjectInputStream(fileIn);
                    // Because of type erasure the cast checks only that the object is a HashMap;
                    // its key and value types are not checked at this point.
                    unusualErrors = (HashMap<String, Integer>) in.readObject();
                    in.close();
                } finally {
                    // Closing in finally releases the file even when readObject throws before
                    // in.close is reached.
                    fileIn.close();
                }
            }
        } catch(Exception e) {
            BbmLog.logErrorMessage("Error trying to read in unusualError private file");
            unusualErrors = new HashMap<>();
        }

        // getInstance returns the library's instance for this context and token rather than
        // building a new client on each call.
        mixpanel = MixpanelAPI.getInstance(context, apiKey);

        sessionStore = new ApplicationTracker(context);
        networkReporter = new SetupTimingTracker(context);

    }

    /**
     * Calling this again while the timer runs moves the start forward and discards the uncredited
     * seconds. A start taken within the first second of uptime stores 0, which stopAppTimer reads
     * as not running.
     */
    public final void startAppTimer() {
        appStartTime = (SystemClock.uptimeMillis() / 1000);
        BbmLog.logVerbose("Mixpanel Start App Timer %d", appStartTime);
    }

    /**
     * A null entry leaves any running activity timer untouched; a non-null one replaces it without
     * crediting the time it had run.
     */
    public final void startActivityTimer(AnalyticsAttribute entry) {
        if (entry != null) {
            currentActivity = entry;
            activityStartTime = (SystemClock.uptimeMillis() / 1000);
            BbmLog.logVerbose("Mixpanel Start Activity Timer %s %d", currentActivity, activityStartTime);
        }
    }

    /**
     * Same rules as startActivityTimer, for the fragment slot.
     */
    public final void startFragmentTimer(AnalyticsAttribute field) {
        if (field != null) {
            currentFragment = field;
            fragmentStartTime = (SystemClock.uptimeMillis() / 1000);
            BbmLog.logVerbose("Mixpanel Start Fragment Timer %s %d", currentFragment, fragmentStartTime);
        }
    }

    /**
     * Example: started at uptime second 1000 and stopped at 1065, 65 seconds go to timeInApp.
     * Resetting the start to 0 makes a second stop add nothing.
     */
    public final void stopAppTimer() {
        if (appStartTime > 0) {
            int seconds = (int) ((SystemClock.uptimeMillis() / 1000) - appStartTime);
            timeInApp += seconds;
            BbmLog.logInfoMessage("Mixpanel Stop App Timer %d", seconds);
            appStartTime = 0;
        }
    }

    /**
     * The seconds are credited to the passed field even when it differs from currentActivity; the
     * mismatch is only logged. Nothing happens when no activity timer is running.
     */
    public final void stopActivityTimer(AnalyticsAttribute field) {
        if (field != null && activityStartTime > 0) {
            if (field != currentActivity) {
                BbmLog.logWarningMessage("Mixpanel Stop Activity Timer Mismatch - %s != %s", currentActivity, field);
            }
            int seconds = (int) ((SystemClock.uptimeMillis() / 1000) - activityStartTime);
            BbmLog.logInfoMessage("Mixpanel Stop Activity Timer %s %d", field, seconds);
            addTimeSpent(field, seconds);
            currentActivity = null;
            activityStartTime = 0;
        }
    }

    /**
     * Works like stopActivityTimer but for the fragment slot, so an activity and a fragment can be
     * timed at the same time.
     */
    public final void stopFragmentTimer(AnalyticsAttribute field) {
        if (field != null && fragmentStartTime > 0) {
            if (field != currentFragment) {
                BbmLog.logWarningMessage("Mixpanel Stop Fragment Timer Mismatch - %s != %s", currentFragment, field);
            }
            int seconds = (int) ((SystemClock.uptimeMillis() / 1000) - fragmentStartTime);
            BbmLog.logInfoMessage("Mixpanel Stop Fragment Timer %s %d", field, seconds);
            seconds = (int) ((SystemClock.uptimeMillis() / 1000) - fragmentStartTime);
            addTimeSpent(field, seconds);
            currentFragment = null;
            fragmentStartTime = 0;
        }
    }

    /**
     * Raises appStarts only; sessionCount is left to recordStatus.
     */
    public final void incrementSessionCount() {
        appStarts++;
    }

    public final void setCustomCount(String field, int value) {
        customCounts.put(field, value);
    }

    /**
     * Each status recorded raises sessionCount by one and keeps only the latest status.
     */
    public final void recordStatus(int status) {
        sessionCount++;
        lastStatus = status;
    }

    public final void incrementSubscriptionCount() {
        subscriptionCount++;
    }

    /**
     * A non-null ad counts as filled only when its ordering index is 0; any other index counts
     * nothing. A null ad always counts as all missed, and as first missed only while
     * canCountFirstMissed holds and ten minutes have passed since the stored timestamp. Example:
     * stored 1,000,000 ms and now 1,500,000 ms gives 500,000 < 600,000, so no first miss; at
     * 1,600,000 ms it counts and stores the new time.
     */
    public final void recordAdOpportunity(AdItem ad) {
        if (ad != null) {
            if (AdUtils.getOrderingIndex(ad) == 0) {
                adOpportunitiesFilled++;
                BbmLog.logInfoMessage("Mixpanel Updated "+ AnalyticsAttribute.AdOpportunitiesFilled + " to " + adOpportunitiesFilled);
            }
        } else {
            adOpportunitiesAllMissed++;
            if (canCountFirstMissed) {
                long storedTime = Alaska.getSettings().getLastAdMissedInsertOpportunityTimestamp();
                long currentTime = System.currentTimeMillis();
                long interval = 600 * 1000; // 10 minutes in milliseconds
                if (currentTime - storedTime >= interval) {
                    adOpportunitiesFirstMissed++;
                    BbmLog.logInfoMessage("Mixpanel Updated "+ AnalyticsAttribute.AdOpportunitiesFirstMissed + " to " + adOpportunitiesFirstMissed);
                    Alaska.getSettings().setLastAdMissedInsertOpportunityTimestamp(currentTime);
                    canCountFirstMissed = false;
                }
            }
        }
    }

    /**
     * Stopping and restarting each running timer moves its elapsed seconds into the totals while
     * the timer keeps going, so a save taken mid-screen loses nothing.
     */
    public final void flushTimers()	{
        boolean running = (appStartTime > 0);
        if (running) {
            stopAppTimer();
            startAppTimer();
        }
        running = (activityStartTime > 0);
        if (running) {
            // Copied before the stop call, because stopActivityTimer clears currentActivity and
            // the restart needs the same attribute.
            AnalyticsAttribute field = currentActivity;
            stopActivityTimer(field);
            startActivityTimer(field);
        }
        running = (fragmentStartTime > 0);
        if (running) {
            AnalyticsAttribute field = currentFragment;
            stopFragmentTimer(field);
            startFragmentTimer(field);
        }
    }

    /**
     * getPurchaseEvent never returns null here, so the catch covers a null validationResult; in
     * that case sku and the response code are already set when the exception is logged.
     */
    public final void setPurchaseValidation(String sku, String validationResponse, Outcome validationResult) {
        ConnectionState subscriptionEvent = getPurchaseEvent();
        try {
            subscriptionEvent.sku = sku;
            subscriptionEvent.validationResponseCode = validationResponse;
            subscriptionEvent.validationResult = validationResult.toString();
        } catch (NullPointerException e) {
            BbmLog.logError(e);
        }
    }

    /**
     * Builds one properties object from every field that has been set; string fields are skipped
     * when null and the numeric ones when -1. PurchaseSuccess starts as the given result and is
     * then overridden: a failed store or carrier result makes it False, and a failed validation,
     * checked last, makes it Failed. Example: result True, carrier Failed, validation Failed gives
     * Failed.
     */
    public final void flushPurchaseEvent(Outcome result) {
        try {
            ConnectionState subscriptionEvent = getPurchaseEvent();
            subscriptionEvent.purchaseSuccess = result.toString();
            try {
                JSONObject properties = new JSONObject();
                if (subscriptionEvent.productId != null) {
                    properties.put(PurchaseField.ProductID.toString(), subscriptionEvent.productId);
                }
                if (subscriptionEvent.paymentProduceId != null) {
                    properties.put(PurchaseField.PaymentProduceID.toString(), subscriptionEvent.paymentProduceId);
                }
                if (subscriptionEvent.dialogAction != null) {
                    properties.put(PurchaseField.DialogActions.toString(), subscriptionEvent.dialogAction);
                }
                if (subscriptionEvent.paymentMethodType != null) {
                    properties.put(PurchaseField.PaymentMethodType.toString(), subscriptionEvent.paymentMethodType);
                }
                if (subscriptionEvent.carrierBillingId != null) {
                    properties.put(PurchaseField.CarrierBillingID.toString(), subscriptionEvent.carrierBillingId);
                }
                if (subscriptionEvent.bangoId != null) {
                    properties.put(PurchaseField.BangoId.toString(), subscriptionEvent.bangoId);
                }
                if (subscriptionEvent.sku != null) {
                    properties.put(PurchaseField.Sku.toString(), subscriptionEvent.sku);
                }
                if (subscriptionEvent.queryInventoryResult != -1) {
                    properties.put(PurchaseField.QueryInventoryResult.toString(), subscriptionEvent.queryInventoryResult);
                }
                if (subscriptionEvent.queryInventorySuccess != null) {
                    properties.put(PurchaseField.QueryInventorySuccess.toString(), subscriptionEvent.queryInventorySuccess);
                }
                if (subscriptionEvent.carrierBillingResponse != null) {
                    properties.put(PurchaseField.CarrierBillingResponse.toString(), subscriptionEvent.carrierBillingResponse);
                }
                if (subscriptionEvent.googlePlayResponse != null) {
                    properties.put(PurchaseField.GooglePlayResponse.toString(), subscriptionEvent.googlePlayResponse);
                }
                if (subscriptionEvent.googlePlayResponseCode != -1) {
                    properties.put(PurchaseField.GooglePlayResponseCode.toString(), subscriptionEvent.googlePlayResponseCode);
                }
                if (subscriptionEvent.timeOut != null) {
                    properties.put(PurchaseField.TimeOut.toString(), subscriptionEvent.timeOut);
                }
                if (subscriptionEvent.webViewError != -1) {
                    properties.put(PurchaseField.WebViewError.toString(), subscriptionEvent.webViewError);
                }
                if (subscriptionEvent.price != null) {
                    properties.put(PurchaseField.Price.toString(), subscriptionEvent.price);
                }
                if (subscriptionEvent.googlePlayResult != null) {
                    properties.put(PurchaseField.GooglePlayResult.toString(), subscriptionEvent.googlePlayResult);
                    if (subscriptionEvent.googlePlayResult.equals(Outcome.Failed.toString())) {
                        subscriptionEvent.purchaseSuccess = Outcome.False.toString();
                    }
                }
                if (subscriptionEvent.carrierBillingResult != null) {
                    properties.put(PurchaseField.CarrierBillingResult.toString(), subscriptionEvent.carrierBillingResult);
                    if (subscriptionEvent.carrierBillingResult.equals(Outcome.Failed.toString())) {
                        subscriptionEvent.purchaseSuccess = Outcome.False.toString();
                    }
                }
                if (subscriptionEvent.validationResult != null) {
                    properties.put(PurchaseField.ValidationResult.toString(), subscriptionEvent.validationResult);
                    if (subscriptionEvent.validationResult.equals(Outcome.Failed.toString())) {
                        subscriptionEvent.purchaseSuccess = Outcome.Failed.toString();
                    }
                }
                if (subscriptionEvent.unexpectedError != null) {
                    properties.put(PurchaseField.UnexpectedError.toString(), subscriptionEvent.unexpectedError);
                }
                if (subscriptionEvent.validationResponseCode != null) {
                    properties.put(PurchaseField.ValidationResponseCode.toString(), subscriptionEvent.validationResponseCode);
                }
                if (subscriptionEvent.wrongDurationId != null) {
                    properties.put(PurchaseField.WrongDurationID.toString(), subscriptionEvent.wrongDurationId);
                }
                if (subscriptionEvent.purchaseSuccess != null) {
                    properties.put(PurchaseField.PurchaseSuccess.toString(), subscriptionEvent.purchaseSuccess);
                }
                // The event is queued with the library but not flushed here, unlike trackEvent,
                // which flushes after each call.
                subscriptionEvent.tracker.mixpanel.track(AnalyticsEvent.SubscriptionPurchaseEvent.toString(), properties);
            } catch (JSONException e) {
                BbmLog.logErrorWithException(e, "Subscription tracker.flush() - track unusual errors");
            }
            // Reached even after a JSONException, since that is caught above; a
            // NullPointerException, such as from a null result, skips this line and leaves the
            // event in place for the next flush.
            purchaseEvent = null;
        } catch (NullPointerException e) {
            BbmLog.logError(e);
        }
    }

    /**
     * All three values go on the shared purchase event; a null result throws after the response
     * and code have been stored, and the exception is logged.
     */
    public final void setGooglePlayResult(String response, int responseCode, Outcome result) {
        ConnectionState subscriptionEvent = getPurchaseEvent();
        try {
            subscriptionEvent.googlePlayResponse = response;
            subscriptionEvent.googlePlayResponseCode = responseCode;
            subscriptionEvent.googlePlayResult = result.toString();
        } catch (NullPointerException e) {
            BbmLog.logError(e);
        }
    }

    /**
     * The boolean result is stored as True or Failed, and Failed later turns the flushed
     * PurchaseSuccess into False. The error message is stored only when unexpectedError is true,
     * so a later call with false keeps an earlier message.
     */
    public final void setCarrierBillingResult(String response, String carrierBillingId, boolean result, boolean unexpectedError, String unexpectedErrorMessage) {
        ConnectionState subscriptionEvent = getPurchaseEvent();
        try {
            subscriptionEvent.carrierBillingResponse = response;
            subscriptionEvent.carrierBillingId = carrierBillingId;
            if (result) {
                subscriptionEvent.carrierBillingResult = Outcome.True.toString();
            } else {
                subscriptionEvent.carrierBillingResult = Outcome.Failed.toString();
            }
            if (unexpectedError) {
                subscriptionEvent.unexpectedError = unexpectedErrorMessage;
            }
        } catch (NullPointerException e) {
            BbmLog.logError(e);
        }
    }

    /**
     * Null ids and sku keep whatever an earlier call stored, but price is always overwritten, even
     * with null. A null paymentMethod throws before any field is set.
     */
    public final void setPurchaseDetails(PaymentMethod paymentMethod, String paymentProduceID, String bangoId, String sku, String price) {
        ConnectionState subscriptionEvent = getPurchaseEvent();
        try {
            subscriptionEvent.paymentMethodType = paymentMethod.toString();
            if (paymentProduceID != null) {
                subscriptionEvent.paymentProduceId = paymentProduceID;
            }
            if (bangoId != null) {
                subscriptionEvent.bangoId = bangoId;
            }
            if (sku != null) {
                subscriptionEvent.sku = sku;
            }
            subscriptionEvent.price = price;
        } catch (NullPointerException e) {
            BbmLog.logError(e);
        }
    }

    /**
     * A back action ends the purchase at once: flushPurchaseEvent sends it with Canceled and
     * clears the shared event, so later set calls start a new one.
     */
    public final void setPurchaseAction(String productID, PaymentDialogAction dialogAction) {
        ConnectionState subscriptionEvent = getPurchaseEvent();
        try {
            subscriptionEvent.productId = productID;
            subscriptionEvent.dialogAction = dialogAction.toString();
            if (dialogAction == PaymentDialogAction.BackAction) {
                flushPurchaseEvent(Outcome.Canceled);
            }
        } catch (NullPointerException e) {
            BbmLog.logError(e);
        }
    }

    /**
     * Sources other than Tab and StickerPicker count nothing; a null source throws
     * NullPointerException, since a switch on an enum dereferences it.
     */
    public final void recordStoreView(StoreViewSource source) {
        switch (source) {
            case Tab: storeViewsFromTab++; break;
            case StickerPicker: storeViewsFromStickerPicker++; break;
            default: break;
        }
    }

    /**
     * Every set method and the flush go through here, so their values accumulate on one shared
     * object until flushPurchaseEvent clears it.
     */
    public final ConnectionState getPurchaseEvent() {
        if (purchaseEvent == null) {
            purchaseEvent = new ConnectionState(this);
        }
        return purchaseEvent;
    }

    /**
     * The id is the set size before the add; adding to a set of three entries gives id 3. A
     * JSONException from put leaves the set unchanged, since the add comes last.
     */
    public final void addPendingEvent(AnalyticsEvent eventType, JSONObject properties) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("eventType", eventType.toString());
        event.put("properties", properties);
        event.put("id", pendingEvents.size());
        pendingEvents.add(event.toString());
    }

    /**
     * A null event type is ignored; flushing after each track sends the event straight away
     * instead of waiting for the library's own batching.
     */
    public final void trackEvent(AnalyticsEvent eventType, JSONObject properties) {
        if (eventType != null) {
            mixpanel.track(eventType.toString(), properties);
            mixpanel.flush();
        }
    }

    /**
     * Only the attributes listed here change a field; any other attribute adds nothing, or throws
     * AssertionError when Java assertions are enabled.
     */
    private void addTimeSpent(AnalyticsAttribute field, int value) {
        switch (field) {
            case TimeInChatsTab: timeInChats += value; break;
            case TimeInContactsTab: timeInContacts += value; break;
            case TimeInGroupsTab: timeInGroupsTab += value; break;
            case TimeInRecentUpdatesTab: timeInRecentUpdatesTab += value; break;
            case TimeInGroupLobby: timeInGroupLobby += value; break;
            case TimeInGroupDiscussion: timeInGroupDiscussion += value; break;
            case TimeInGroupPhoto: timeInGroupPhoto += value; break;
            case TimeInGroupEvents: timeInGroupEvents += value; break;
            case TimeInGroupLists: timeInGroupLists += value; break;
            case TimeInSplash: timeInSplash += value; break;
            case TimeInLogin: timeInLogin += value; break;
            case TimeInSettingUpBbm: timeInSettingUpBbm += value; break;
            case TimeInFindFriendsLoading: timeInFindFriendsLoading += value; break;
            case TimeInDeviceSwitchLoading: timeInDeviceSwitchLoading += value; break;
            case TimeInDeviceSwitch: timeInDeviceSwitch += value; break;
            case TimeInAddFriends: timeInAddFriends += value; break;
            case TimeInInviteFriends: timeInInviteFriends += value; break;
            case TimeInSetupError: timeInSetupError += value; break;
            default: assert(false); break;
        }
    }

    /**
     * The count starts at 1 for a new message and grows by one for each repeat; HashMap also
     * accepts a null message as a key.
     */
    public final void countUnusualError(String errorMessage) {
        if (unusualErrors.containsKey(errorMessage)) {
            unusualErrors.put(errorMessage, unusualErrors.get(errorMessage) + 1);
        } else {
            unusualErrors.put(errorMessage, 1);
        }
    }

    /**
     * The visit count is raised at start, not at stop, so a visit still running is already
     * counted. A start while one is running only logs and keeps the original start time.
     */
    public final void startFeedsOnScreenTimer() {
        if (feedsOnScreenStart != 0) {
            BbmLog.logDebugMessage("Mixpanel Timer Feeds On Screen already running. %d, count %d", feedsOnScreenStart, feedsOnScreenDurationCount);
        } else {
            feedsOnScreenStart = (int) (System.currentTimeMillis() / 1000);
            feedsOnScreenDurationCount++;
            BbmLog.logDebugMessage("Mixpanel Start Timer Feeds On Screen %d, count %d", feedsOnScreenStart, feedsOnScreenDurationCount);
        }
    }

    /**
     * Example: start at second 100 and stop at 130 adds 30 to the total and compares 30 with the
     * max and min. If the clock went back so now is before the start, the visit is uncounted
     * again, the count is clamped at 0, and 0 seconds are added without touching the minimum.
     */
    public final void stopFeedsOnScreenTimer() {
        if (feedsOnScreenStart > 0) {
            int now = (int) (System.currentTimeMillis() / 1000);
            int elapsedSeconds = 0;
            if (now < feedsOnScreenStart) {
                feedsOnScreenDurationCount--;
                if (feedsOnScreenDurationCount < 0) {
                    BbmLog.logErrorMessage("Mixpanel Stop Timer Feeds On Screen count %d is unexpectedly negative");
                    feedsOnScreenDurationCount = 0;
                }
            } else {
                elapsedSeconds = now - feedsOnScreenStart;
                feedsOnScreenDurationMinSeconds = Math.min(feedsOnScreenDurationMinSeconds, elapsedSeconds);
            }
            feedsOnScreenDurationTotalSeconds += elapsedSeconds;
            feedsOnScreenDurationMaxSeconds = Math.max(feedsOnScreenDurationMaxSeconds, elapsedSeconds);
            BbmLog.logDebugMessage("Mixpanel Stop Timer Feeds On Screen %d, delta %d seconds, count %d", feedsOnScreenStart, elapsedSeconds, feedsOnScreenDurationCount);
            feedsOnScreenStart = 0;
        }
    }

    /**
     * Same rules as startFeedsOnScreenTimer, using the separate away counters.
     */
    public final void startFeedsAwayTimer() {
        if (feedsAwayStart != 0) {
            BbmLog.logDebugMessage("Mixpanel Timer Feeds Away Time already running. %d, count %d", feedsAwayStart, feedsAwayDurationCount);
        } else {
            feedsAwayStart = (int) (System.currentTimeMillis() / 1000);
            feedsAwayDurationCount++;
            BbmLog.logDebugMessage("Mixpanel Start Timer Feeds Away Time %d, count %d", feedsAwayStart, feedsAwayDurationCount);
        }
    }

    /**
     * Same logic as stopFeedsOnScreenTimer applied to the away counters, including the
     * backward-clock case.
     */
    public final void stopFeedsAwayTimer() {
        if (feedsAwayStart > 0) {
            int now = (int) (System.currentTimeMillis() / 1000);
            int elapsedSeconds = 0;
            if (now < feedsAwayStart) {
                feedsAwayDurationCount--;
                if (feedsAwayDurationCount < 0) {
                    BbmLog.logErrorMessage("Mixpanel Stop Timer Feeds Away Time count %d is unexpectedly negative");
                    feedsAwayDurationCount = 0;
                }
            } else {
                elapsedSeconds = now - feedsAwayStart;
                feedsAwayDurationMinSeconds = Math.min(feedsAwayDurationMinSeconds, elapsedSeconds);
            }
            feedsAwayDurationTotalSeconds += elapsedSeconds;
            feedsAwayDurationMaxSeconds = Math.max(feedsAwayDurationMaxSeconds, elapsedSeconds);
            BbmLog.logDebugMessage("Mixpanel Stop Timer Feeds Away Time %d, delta %d seconds, count %d", feedsAwayStart, elapsedSeconds, feedsAwayDurationCount);
            feedsAwayStart = 0;
        }
    }

    /**
     * flushTimers runs first so that seconds from timers still running are included in the saved
     * totals; the timers keep running afterwards.
     */
    public final void saveToPreferences(Context context) {
        flushTimers();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("mixpanel_time_in_app", timeInApp);
        editor.putInt("mixpanel_time_in_chats", timeInChats);
        editor.putInt("mixpanel_time_in_contacts", timeInContacts);
        editor.putInt("mixpanel_time_in_group_discussion", timeInGroupDiscussion);
        editor.putInt("mixpanel_time_in_group_events", timeInGroupEvents);
        editor.putInt("mixpanel_time_in_group_lists", timeInGroupLists);
        editor.putInt("mixpanel_time_in_group_lobby", timeInGroupLobby);
        editor.putInt("mixpanel_time_in_group_photo", timeInGroupPhoto);
        editor.putInt("mixpanel_time_in_groups_tab", timeInGroupsTab);
        editor.putInt("mixpanel_time_in_recent_updates_tab", timeInRecentUpdatesTab);

        editor.putInt("mixpanel_number_of_recall_message_successes", recallMessageSuccesses);
        editor.putInt("mixpanel_number_of_recall_message_failures", recallMessageFailures);
        editor.putInt("mixpanel_number_of_recall_message_attempts", recallMessageAttempts);
        editor.putLong("mixpanel_recall_message_total_age", recallMessageTotalAge);
        editor.putLong("mixpanel_recall_message_min_age", recallMessageMinAge);
        editor.putLong("mixpanel_recall_message_max_age", recallMessageMaxAge);

        editor.putInt("mixpanel_timed_message_total", timedMessageTotal);
        editor.putInt("mixpanel_timed_message_one_second", timedMessageOneSecond);
        editor.putInt("mixpanel_timed_message_three_second", timedMessageThreeSecond);
        editor.putInt("mixpanel_timed_message_five_second", timedMessageFiveSecond);
        editor.putInt("mixpanel_timed_message_ten_second", timedMessageTenSecond);
        editor.putInt("mixpanel_timed_message_sixty_second", timedMessageSixtySecond);
        editor.putInt("mixpanel_timed_message_twenty_five_second", timedMessageTwentyFiveSecond);

        editor.putInt("mixpanel_timed_picture_total", timedPictureTotal);
        editor.putInt("mixpanel_timed_picture_one_second", timedPictureOneSecond);
        editor.putInt("mixpanel_timed_picture_three_second", timedPictureThreeSecond);
        editor.putInt("mixpanel_timed_picture_five_second", timedPictureFiveSecond);
        editor.putInt("mixpanel_timed_picture_ten_second", timedPictureTenSecond);
        editor.putInt("mixpanel_timed_picture_twenty_five_second", timedPictureTwentyFiveSecond);
        editor.putInt("mixpanel_timed_picture_sixty_second", timedPictureSixtySecond);

        editor.putInt("store_views_from_sticker_picker", storeViewsFromStickerPicker);
        editor.putInt("store_views_from_tab", storeViewsFromTab);
        editor.putInt("sticker_details", stickerDetails);
        editor.putStringSet("mixpanel_pending_events", pendingEvents);

        editor.putInt("mixpanel_feeds_visit_per_day", feedsVisitPerDay);
        editor.putInt("mixpanel_feeds_on_screen_duration_total_seconds", feedsOnScreenDurationTotalSeconds);
        editor.putInt("mixpanel_feeds_on_screen_duration_count", feedsOnScreenDurationCount);
        editor.putInt("mixpanel_feeds_on_screen_duration_max_seconds", feedsOnScreenDurationMaxSeconds);
        editor.putInt("mixpanel_feeds_on_screen_duration_min_seconds", feedsOnScreenDurationMinSeconds);
        editor.putInt("mixpanel_feeds_away_duration_total_seconds", feedsAwayDurationTotalSeconds);
        editor.putInt("mixpanel_feeds_away_duration_count", feedsAwayDurationCount);
        editor.putInt("mixpanel_feeds_away_duration_max_seconds", feedsAwayDurationMaxSeconds);
        editor.putInt("mixpanel_feeds_away_duration_min_seconds", feedsAwayDurationMinSeconds);
        editor.putInt("mixpanel_feeds_featured_channel_join", feedsFeaturedChannelJoin);

        editor.putInt("mixpanel_ad_opportunities_filled", adOpportunitiesFilled);
        editor.putInt("mixpanel_ad_opportunities_first_missed", adOpportunitiesFirstMissed);
        editor.putInt("mixpanel_ad_opportunities_all_missed", adOpportunitiesAllMissed);

        editor.putInt("wearable_quick_replies", wearableQuickReplies);
        editor.putInt("wearable_quick_replies_in_group", wearableQuickRepliesInGroup);

        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, without reporting failure.
        editor.apply();

        // The file is written only when the map has entries; with an empty map the file is left as
        // it was.
        if (unusualErrors.size() > 0) {
            try {
                // MODE_PRIVATE replaces any previous content of the file with the full current
                // map.
                FileOutputStream fileOut = context.openFileOutput("unusualError", Context.MODE_PRIVATE);
                try {
                    ObjectOutputStream out = new ObjectOutputStream(fileOut);
                    out.writeObject(unusualErrors);
                    out.close();
                } finally {
                    fileOut.close();
                }
            } catch (Exception e) {
                BbmLog.logErrorWithException(e, "Excepting trying to save unusual Errors. Data lost");
            }
        }
    }

    /**
     * Null or empty counter names are dropped; otherwise each call hands one new task to the
     * scheduler, so N calls queue N tasks.
     */
    public final void trackInBackground(Context context, String counter) {
        if ((context != null) && (counter != null) && !counter.isEmpty()) {
            PrefCounterIncrementer task = new PrefCounterIncrementer(this, context, counter);
            scheduler.execute(task);
        }
    }

    /**
     * Same checks as trackInBackground, but the task runs after 120,000 ms, that is two minutes.
     */
    public final void trackDelayed(Context context, String counter) {
        if ((context != null) && (counter != null) && !counter.isEmpty()) {
            PrefCounterIncrementerAlt task = new PrefCounterIncrementerAlt(this, context, counter);
            scheduler.executeDelayed(task, 120 * 1000); // delay 2 min
        }
    }
}
