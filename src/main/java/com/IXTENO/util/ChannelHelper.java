package com.IXTENO.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelPost2;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.model.Comment;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.RequestListRemoveCommand;
import com.IXTENO.model.UnflagChannelCommand;
import com.IXTENO.model.UnflagChannelPostCommand;
import com.IXTENO.model.UnflagChannelPostCommentCommand;
import com.IXTENO.conversation.ConversationStarter;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.activities.ChannelSlidingMenuActivity;
import com.IXTENO.ui.activities.ChannelPickerActivity;
import com.IXTENO.ui.activities.ChannelSettingsActivity;
import com.IXTENO.ui.activities.ProfileEditMode;
import com.IXTENO.ui.activities.SlidingMenuActivity;
import com.IXTENO.ui.activities.ViewChannelPostActivity;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for channel screens, dialogs and requests.
 */
public final class ChannelHelper
{
    /**
     * Channel contact URIs are this prefix followed by the channel URI in upper case, as built by
     * exUri.
     */
    private static String channelExUriPrefix = "bbmpim://channel/ex/";

    /**
     * Prepend bbmpim://channel/ex/ to the upper-cased channelUri.
     * 
     * @param channelUri
     *            use the key to build the uri
     * @return the pim contact uri for a channel
     */
    public static String exUri(String channelUri)
    {
        return channelExUriPrefix + channelUri.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Combines two strings, separated by a pipe character.
     * 
     * @param first
     *            the first string
     * @param second
     *            the second string
     * @return the first and second string joined with '|'
     */
    public static String pipeJoin(final String first, final String second)
    {
        // For example pipeJoin("abc", "42") gives "abc|42". A null first argument throws, while a
        // null second argument is appended as the text "null".
        final StringBuffer buf = new StringBuffer(first);
        return buf.append('|').append(second).toString();
    }

    /**
     * Removes the first word in a given string.
     * 
     * @param input
     *            the input string
     * @return the input after its first space, or the whole input if it has no space
     */
    public static String stripFirstWord(final String input)
    {
        String text = input;
        // Only the first space counts: "/join abc def" gives "abc def", " abc" gives "abc", and
        // input with no space, including "", is returned unchanged.
        final int cutoff = text.indexOf(' ');
        if (cutoff != -1)
        {
            text = text.substring(cutoff + 1);
        }
        return text;
    }

    /**
     * Opens the given channel: the owner lobby, the subscribed view or the preview to subscribe
     * 
     * @param context
     *            Used to show messages giving the user details about result of attempt to subscribe
     * @param channelUri
     *            Uri of the channel user is subscribing
     * @param callback
     *            Gives details about reason for the subscribe request (if known)
     * @param invokeType
     *            Indicates which type of view the user invoked the request from
     */
    public static void joinChannel(final Context context, final String channelUri, final Optional<ChannelSubscribeReason> callback,
                                   final ProfileEditMode invokeType)
    {
        // The shorter overloads all end in the five-argument form, with showHint false and
        // ProfileEditMode.NONE unless given.
        joinChannel(context, channelUri, false, callback, invokeType);
    }

    /**
     * Opens the given channel: the owner lobby, the subscribed view or the preview to subscribe
     * 
     * @param context
     *            Used to show messages giving the user details about result of attempt to subscribe
     * @param channelUri
     *            Uri of the channel user is subscribing
     * @param callback
     *            Gives details about reason for the subscribe request (if known)
     */
    public static void joinChannel(final Context context, final String channelUri, final Optional<ChannelSubscribeReason> callback)
    {
        joinChannel(context, channelUri, false, callback, ProfileEditMode.NONE);
    }

    /**
     * Opens the given channel: the owner lobby, the subscribed view or the preview to subscribe
     * 
     * @param context
     *            Used to show messages giving the user details about result of attempt to subscribe
     * @param channelUri
     *            Uri of the channel user is subscribing
     * @param showHint
     *            Should a Toast containing a hint be shown telling the user something has happened?
     * @param callback
     *            Gives details about reason for the subscribe request (if known)
     */
    public static void joinChannel(final Context context, final String channelUri, boolean showHint,
                                   final Optional<ChannelSubscribeReason> callback)
    {
        joinChannel(context, channelUri, showHint, callback, ProfileEditMode.NONE);
    }

    /**
     * Opens the given channel: the owner lobby, the subscribed view or the preview to subscribe
     * 
     * @param context
     *            Used to show messages giving the user details about result of attempt to subscribe
     * @param channelUri
     *            Uri of the channel user is subscribing
     * @param showHint
     *            Should a Toast containing a hint be shown telling the user something has happened?
     * @param callback
     *            Gives details about reason for the subscribe request (if known)
     * @param invokeType
     *            Indicates which type of view the user invoked the request from
     */
    public static void joinChannel(final Context context, final String channelUri, boolean showHint,
                                   final Optional<ChannelSubscribeReason> callback, final ProfileEditMode invokeType)
    {
        // Nothing opens here directly. ChannelJoinTask.check() picks the screen and returns false
        // while the channel state is still unknown.
        AutoMonitor.start(new ChannelJoinTask(channelUri, showHint, context, callback, invokeType));
    }

    /**
     * Open the viewChannel ui for a specific post
     * 
     * @param context
     *            the context this will run on
     * @param postKey
     *            the post key, the post to start on
     * @param channelUri
     *            the channel key
     * @param startComment
     *            if true,startComment button should be shown
     */
    public static void openChannelPost(final Context context, final String postKey, final String channelUri, final boolean startComment)
    {
        // Opens a normal post: preview is false, and the shared post id and preview data extras
        // are put as null.
        openChannelPost(context, postKey, channelUri, startComment, false, null, null);
    }

    /**
     * Opens view channel post. If the preview flag is set all fields for channel/post is expected to be available in this
     * function call.
     * 
     * @param context
     *            the context this will run on
     * @param postKey
     *            id for the post, the post to start on
     * @param channelUri
     *            id for the channel
     * @param startComment
     *            if true,startComment button should be shown
     * @param preview
     *            true if this is a preview post
     * @param sharedPostId
     *            if preview post is from a shared post then pass sharedPostId
     * @param previewData
     *            json object for the channel and post in string
     */
    public static void openChannelPost(final Context context, final String postKey, final String channelUri, final boolean startComment,
                                       final boolean preview, final String sharedPostId, final String previewData)
    {
        final Intent intent = new Intent(context, ViewChannelPostActivity.class);
        intent.putExtra("bbm_channel_uri", channelUri);
        intent.putExtra("PostKey", postKey);
        intent.putExtra("startComment", startComment);
        intent.putExtra("com.IXTENO.ui.activities.extra_channel_post_preview", preview);
        intent.putExtra("com.IXTENO.ui.activities.shared_channel_post_text_id", sharedPostId);
        intent.putExtra("com.IXTENO.ui.activities.extra_channel_post_preview_data", previewData);
        // CLEAR_TOP reuses an existing ViewChannelPostActivity in the task and drops the
        // activities above it, so repeated opens do not stack copies.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens channel settings for a particular channel
     * 
     * @param context
     *            the activity context that this will run on
     * @param channelUri
     *            the channel key
     */
    public static void openChannelSettings(final Context context, final String channelUri)
    {
        final Intent intent = new Intent(context, ChannelSettingsActivity.class);
        intent.putExtra("bbm_channel_uri", channelUri);
        context.startActivity(intent);
    }

    /**
     * Shows leave channel dialog for subscribed channels
     * 
     * @param channel
     *            the channel object that will be left
     * @param activity
     *            the activity context of the dialog
     */
    public static void confirmLeaveChannel(final ChannelInfo channel, final Activity activity)
    {
        final InfoDialog leaveChannel = new InfoDialog(activity);
        leaveChannel.setTitle(R.string.leave_channel);
        leaveChannel.setFirstLine(activity.getResources().getString(R.string.leave_channel_warning));
        leaveChannel.setLeftTextRes(R.string.cancel);
        leaveChannel.setRightText(activity.getResources().getString(R.string.leave_label));
        leaveChannel.setRightClickListener(new DialogDismissClickListener(leaveChannel, channel, activity));
        leaveChannel.show();
    }

    /**
     * Shows delete channel dialog for owned channels
     * 
     * @param channelUri
     *            the channel that will be deleted
     * @param activity
     *            the activity context of the dialog
     */
    public static void confirmDeleteChannel(final String channelUri, final Activity activity)
    {
        // A random UUID is appended so each delete dialog gets its own id, even for the same
        // channel. For example "C0FFEE" plus a 36-character UUID.
        final String channelInviteId = channelUri + UUID.randomUUID().toString();
        final InfoDialog deleteChannel = new InfoDialog(activity);
        deleteChannel.setTitle(R.string.delete_channel);
        deleteChannel.setFirstLine(activity.getResources().getString(R.string.delete_channel_warning));
        deleteChannel.setLeftTextRes(R.string.cancel);
        deleteChannel.setRightText(activity.getResources().getString(R.string.delete));
        deleteChannel.setRightClickListener(new ChannelInviteClickListener(deleteChannel, channelUri, channelInviteId, activity));
        deleteChannel.show();
    }

    /**
     * Gets printable string for schedule
     * 
     * @param context
     *            the application context
     * @param today
     *            schedule to show
     * @param showRange
     *            whether to show in range or for today
     * @param timezone
     *            the timezone in which to show schedule
     * @return listing of schedule days available and hours
     */
    public static String describeSchedule(final Context context, final JSONObject today, final TimeZone timezone,
                                          final boolean showRange)
    {
        final String description;

        // A missing "available" flag counts as false and gives the unavailable text. When the flag
        // is true, startTime and endTime are expected as "HH:mm" strings.
        if (today.optBoolean("available", false))
        {
            String rangeStart = today.optString("startTime");
            String rangeStop = today.optString("endTime");
            // Times are stored in 24-hour form and converted only when the device shows 12-hour
            // time, for example "17:30" to "05:30 PM".
            if (!DateFormat.is24HourFormat(context))
            {
                rangeStart = to12HourTime(rangeStart);
                rangeStop = to12HourTime(rangeStop);
            }

            if (showRange)
            {
                // The three format arguments are start, end and the short zone name in effect now,
                // in that order, matching the placeholders of both schedule strings.
                description = String.format(context.getResources().getString(R.string.channel_chat_schedule_available_range), rangeStart,
                                            rangeStop, timezone.getDisplayName(timezone.inDaylightTime(new Date()), TimeZone.SHORT));
            }
            else
            {
                description = String.format(context.getResources().getString(R.string.channel_chat_schedule_available_today), rangeStart,
                                            rangeStop, timezone.getDisplayName(timezone.inDaylightTime(new Date()), TimeZone.SHORT));
            }
        }
        else
        {
            description = context.getResources().getString(R.string.channel_chat_schedule_unavailable);
        }

        return description;
    }

    /**
     * Converts 24-hour time string to 12-hour time string
     * 
     * @param time24
     *            24-hour time string
     * @return 12-hour time string
     */
    private static String to12HourTime(final String time24)
    {
        // Only hours and minutes reach the output, so the date and seconds taken from new Date()
        // do not matter. For example "00:15" gives "12:15 AM" and "09:05" gives "09:05 AM". The
        // input must contain ':' and two integer parts, or parsing throws.
        final SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa");

        final String[] time24Tokens = time24.split(":");
        final int hours = Integer.parseInt(time24Tokens[0]);
        final int minutes = Integer.parseInt(time24Tokens[1]);

        final Date time12 = new Date();
        time12.setHours(hours);
        time12.setMinutes(minutes);
        final String time12String = displayFormat.format(time12);

        return time12String;
    }

    /**
     * Returns schedule for today if the current time lies within it
     * 
     * @param schedules
     *            the schedule listing
     * @return today's schedule
     */
    private static JSONObject findTodaySchedule(final List<JSONObject> schedules, final TimeZone timezone)
    {
        // get current day of week and time
        final Calendar calendar = Calendar.getInstance(timezone);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives 0 to
        // 6, the numbering compared with each entry's "dayOfWeek". The day is taken in the
        // channel's time zone, not the device's.
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Locale.US keeps the digits ASCII and the zone is the channel's, so the result can be
        // compared as text with the stored "HH:mm" times.
        final SimpleDateFormat hoursMinutesFormatter = new SimpleDateFormat("HH:mm", Locale.US);
        hoursMinutesFormatter.setTimeZone(timezone);
        final String currentTime = hoursMinutesFormatter.format(calendar.getTime());

        final JSONObject todaySchedule = findScheduleForDay(schedules, dayOfWeek);

        // Plain string comparison works because both sides are zero-padded "HH:mm", and both ends
        // are inclusive. For example "13:05" lies within "09:00" to "17:00". Missing times default
        // to the whole day, and a window whose end is earlier than its start never matches.
        if (todaySchedule != null && todaySchedule.optBoolean("available", false))
        {
            // check if now is within today's chat hours
            if (currentTime.compareTo(todaySchedule.optString("startTime", "00:00")) >= 0
                    && currentTime.compareTo(todaySchedule.optString("endTime", "23:59")) <= 0)
            {
                return todaySchedule;
            }
        }

        return null;
    }

    /**
     * Returns the schedule for a specific day
     * 
     * @param schedule
     *            complete schedule
     * @param day
     *            day of the week
     * @return the schedule for the day
     */
    private static JSONObject findScheduleForDay(final List<JSONObject> schedule, final int day)
    {
        // The first entry for the day wins if days repeat. An entry without "dayOfWeek" reads as 0
        // and so matches Sunday.
        for (int index = 0; index < schedule.size(); index++)
        {
            final JSONObject daySchedule = schedule.get(index);
            if (day == daySchedule.optInt("dayOfWeek"))
            {
                return daySchedule;
            }
        }

        return null;
    }

    /**
     * Returns whether this channel's chat feature is currently available
     * 
     * @return whether this channel's chat feature is currently available
     */
    public static boolean isChatAvailable(final ChannelInfo channel)
    {
        // chatDisabled overrides everything. Always-on chat still needs chatEnabled, and scheduled
        // chat also needs a non-empty schedule with the current channel-local time inside today's
        // window.
        boolean isChatAvailable = false;

        if (!channel.chatDisabled)
        {
            if (channel.officeHoursAlwaysAvailable)
            {
                isChatAvailable = channel.chatEnabled;
            }
            else
            {
                // otherwise chat has to be enabled and scheduled for right now
                if (channel.chatEnabled)
                {
                    final List<JSONObject> schedule = channel.officeHours;
                    // TimeZone.getTimeZone returns GMT for an unrecognised id, so an unknown
                    // officeHoursTimezone makes the schedule be read in GMT.
                    final TimeZone timezone = TimeZone.getTimeZone(channel.officeHoursTimezone);
                    if (!schedule.isEmpty())
                    {
                        // get today's schedule and check if right now
                        final JSONObject todaySchedule = findTodaySchedule(schedule, timezone);
                        isChatAvailable = (todaySchedule != null);
                    }
                }
            }
        }

        return isChatAvailable;
    }

    /**
     * Requests for this channel's chat
     * 
     * @return whether the chat-request was made
     */
    public static boolean requestChat(final ChannelInfo channel, final Activity activity)
    {
        boolean requested = false;

        if (isChatAvailable(channel))
        {
            BbmLog.logInfoMessage("Requesting chat");
            final String channelUri = channel.uri;

            // The method returns true as soon as the contact lookup has started, not when the
            // conversation opens. ConversationStarter runs when the lookup completes, and
            // OpenConversationRunnable runs when completeFuture completes.
            final SettableFuture completeFuture = SettableFuture.create();

            final ListenableFuture<String> bbmContactId = MessageTextFormatter.lookupUserAsync(channelUri);
            bbmContactId.addListener(new ConversationStarter(bbmContactId, channelUri, completeFuture), MoreExecutors.directExecutor());
            completeFuture.addListener(new OpenConversationRunnable(completeFuture, activity), MoreExecutors.directExecutor());

            requested = true;
        }

        return requested;
    }

    /**
     * Returns a String representing the channel's chat schedule
     * 
     * @param context
     *            application context
     * @param channel
     *            channel info
     * @return a String representing the channel's chat schedule
     */
    public static String describeChatSchedule(final Context context, final ChannelInfo channel)
    {
        // Returns "" when chat is neither always on and enabled nor inside today's window. Unlike
        // isChatAvailable, it does not look at chatDisabled, and for scheduled chat it does not
        // look at chatEnabled.
        String description = "";
        final List<JSONObject> schedule = channel.officeHours;
        final TimeZone timezone = TimeZone.getTimeZone(channel.officeHoursTimezone);
        if (channel.officeHoursAlwaysAvailable && channel.chatEnabled)
        {
            description = context.getResources().getString(R.string.channel_chat_schedule_available);
        }
        else if (!schedule.isEmpty())
        {
            final JSONObject todaySchedule = findTodaySchedule(schedule, timezone);
            if (todaySchedule != null)
            {
                description = describeSchedule(context, todaySchedule, timezone, false);
            }
        }

        return description;
    }

    /**
     * Sort the schedule in order by day of week
     * 
     * @param schedules
     *            channel's chat schedule
     */
    public static void sortSchedules(final List<JSONObject> schedules)
    {
        // The list is sorted in place, so it must be modifiable.
        Collections.sort(schedules, new DayOfWeekComparator());
    }

    public static void openChannel(final String channelUri, final Activity activityContext)
    {
        AutoMonitor.start(new InviteMessageAction(channelUri, activityContext));
    }

    /*******************************************************************************************************************
     * Share Posts functions
     ******************************************************************************************************************/

    public static void openSharedPostTask(final Activity activityContext, final String channelId, final String SharedPostId)
    {
        AutoMonitor.start(new SelectContactAction(channelId, activityContext, SharedPostId));
    }

    public static void handleShareIntent(Activity activityContext, final Intent intent)
    {
        final String channelId = intent.getExtras().getString("com.IXTENO.ui.activities.ViewSubscribedChannelActivity.channel_id");
        final String postId = intent.getExtras().getString("com.IXTENO.ui.activities.ViewSubscribedChannelActivity.post_id");
        final ArrayList<String> contactIds = intent.getStringArrayListExtra("com.IXTENO.selectedcontactsuris");
        final ArrayList<String> contactFreePins = intent.getStringArrayListExtra("com.IXTENO.selectedcontactspins");
        String contactId = null;
        String contactFreePin = null;
        ListenableFuture<String> bbmContactId = null;
        // Without both a channel id and a post id nothing is sent.
        if (!StringUtil.isBlank(channelId) && !StringUtil.isBlank(postId))
        {
            if (contactIds != null && contactIds.size() > 0)
            {
                // Only the first contact is handled here. It is taken out of its list, and the
                // shortened lists are passed on with the remaining count. Contact URIs are used
                // first; PINs are used only when there are no URIs.
                contactId = contactIds.remove(0);
                bbmContactId = MessageTextFormatter.lookupContactName(contactId);
            }
            else if (contactFreePins != null && contactFreePins.size() > 0)
            {
                contactFreePin = contactFreePins.remove(0);
                bbmContactId = MessageTextFormatter.fetchStatusText(contactFreePin, ViewUtils.getIdForKey(contactFreePin));
            }
            if (bbmContactId != null)
            {
                // The count covers contacts still waiting after the first. For example 3 URIs and
                // 2 PINs leave 2 + 2 = 4.
                int pendingMessageCount = (contactIds == null ? 0 : contactIds.size()) + (contactFreePins == null ? 0 : contactFreePins.size());
                bbmContactId.addListener(new SharePostConversationRunnable(bbmContactId, activityContext, contactId, contactFreePin, channelId,
                                                                           postId, pendingMessageCount, contactFreePins, contactIds),
                                         MoreExecutors.directExecutor());
            }
        }
    }

    /**
     * @param channelPost
     *            post to be shared
     * @param channelSubscribe
     *            subscribed channel
     * @param pinCode
     *            text shared along with the post
     * 
     * @return JSONObject with the preview data of the shared post, or null if it could not be built
     */
    public static JSONObject buildSharedPostJson(final ChannelPost2 channelPost, final ChannelInfo channelSubscribe,
                                                 String pinCode)
    {
        // Returns null when building fails, so callers must handle null. "sharedText" is present
        // only for non-blank text, and images keep their order.
        JSONObject previewData = null;
        try
        {
            previewData = new JSONObject();
            previewData.put("channelUri", channelPost.channelUri);
            previewData.put("postId", channelPost.postId);
            if (!StringUtil.isBlank(pinCode))
            {
                previewData.put("sharedText", pinCode);
            }
            previewData.put("channelDisplayName", channelSubscribe.displayName);
            previewData.put("channelBadge", channelSubscribe.badge);
            previewData.put("postContent", channelPost.content);
            JSONArray jArray = new JSONArray();
            for (int i = 0; i < channelPost.images.size(); i++)
            {
                jArray.put(channelPost.images.get(i));
            }
            previewData.put("postImages", jArray);
            previewData.put("postTitle", channelPost.title);
        }
        catch (JSONException e)
        {
            BbmLog.logDebugMessage("Error sending shared channel post");
            BbmLog.logError(e);
            previewData = null;
        }
        return previewData;

    }

    /*******************************************************************************************************************
     * Report Post functions
     ******************************************************************************************************************/

    public static void confirmReportPost(SlidingMenuActivity activity, String channelUri, String postId)
    {
        final InfoDialog dialog = new InfoDialog(activity);

        dialog.setTitle(R.string.channel_repost_report_post_dialog_title);
        dialog.setSecondLine(R.string.channel_repost_report_post_dialog_info_text);
        dialog.setRightTextRes(R.string.channel_repost_report_post_yes);
        dialog.setRightClickListener(new SendChannelMessageClickListener(channelUri, postId, dialog));
        activity.slidingMenuHelper.slidingMenu.setSlidingEnabled(true);
        dialog.show();
    }

    public static void sendReportedPost(SlidingMenuActivity activity, String channelUri, String postId)
    {
        ((DataStore)Alaska.getMessageModel()).evict(new UnflagChannelPostCommand(channelUri, postId));
        activity.slidingMenuHelper.slidingMenu.setSlidingEnabled(true);
    }

    /*******************************************************************************************************************
     * Repost pending post service invoker
     ******************************************************************************************************************/
    /**
     * @param postTitle
     *            post title
     * @param postContent
     *            post content
     * @param imagePath
     *            path of the post image, or null
     * @param channelUri
     *            channelUri
     * @param imageHash
     *            hash of the post image, or null
     */
    public static void queuePendingPost(String postTitle, String postContent, String imagePath, String channelUri, String imageHash)
    {
        try
        {
            JSONObject queuePost = new JSONObject();
             // The queue always holds exactly this one post.
             List<JSONObject> queue =new LinkedList<JSONObject>();
            queuePost.put("title", postTitle == null ? "" : postTitle.trim());

            // Trailing newlines and surrounding whitespace are removed, so "  Hi\n\n" is stored as
            // "Hi".
            queuePost.put("content", postContent.replaceAll("[\n]+$", "").trim());

            queuePost.put("channelUri", channelUri);

            // imageHash is stored only together with an imagePath.
            if (imagePath != null)
            {
                queuePost.put("imagePath", imagePath);

                if (!StringUtil.isBlank(imageHash))
                {
                    queuePost.put("imageHash", imageHash);
                }
            }
            queue.add(queuePost);
            ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.requestListAdd(queue, "pendingPost"));
        }
        catch (Exception e)
        {
            // Any failure, including null content, is logged and nothing is queued.
            BbmLog.logInfo(e);
        }
    }

    /*******************************************************************************************************************
     * Subscriber menu listeners
     *******************************************************************************************************************/

    public static void confirmBlockSubscriber(Activity activity, Comment commentObj, ChannelInfo channelInfoObj, String uriForPin)
    {
        final InfoDialog dialog = new InfoDialog(activity);

        dialog.setTitleText(String.format(activity.getString(R.string.channel_block_subscriber), commentObj.displayName));
        dialog.setFirstLine(String.format((activity.getResources()).getString(R.string.channel_block_subscriber_dialog_message),
                                          channelInfoObj.displayName));
        dialog.setLeftTextRes(R.string.cancel);
        dialog.setRightText((activity.getResources()).getString(R.string.channel_block_subscriber_dialog_label));
        dialog.setRightClickListener(new RepostDialogClickListener(dialog, channelInfoObj, commentObj, uriForPin));
        dialog.show();
    }

    /*******************************************************************************************************************
     * Delete Channel Post and Comment
     *******************************************************************************************************************/

    public static void confirmDeletePost(String channelUri, String postId, ChannelSlidingMenuActivity activity)
    {
        final InfoDialog deletePost = new InfoDialog(activity);

        deletePost.setTitle(R.string.delete_post);
        deletePost.setFirstLine(activity.getResources().getString(R.string.delete_post_warning));
        deletePost.setLeftTextRes(R.string.cancel);
        deletePost.setRightText(activity.getResources().getString(R.string.delete));
        deletePost.setRightClickListener(new DeleteChannelClickListener(deletePost, channelUri, postId, activity));
        activity.slidingMenuHelper.slidingMenu.setSlidingEnabled(true);
        deletePost.show();

    }

    public static void confirmDeleteComment(String channelUri, String postId, String commentId, ChannelSlidingMenuActivity activity)
    {
        final InfoDialog deletePost = new InfoDialog(activity);

        deletePost.setTitle(R.string.delete_comment);
        deletePost.setFirstLine(activity.getResources().getString(R.string.delete_comment_warning));
        deletePost.setLeftTextRes(R.string.cancel);
        deletePost.setRightText(activity.getResources().getString(R.string.delete));
        deletePost.setRightClickListener(new DeleteCommentClickListener(deletePost, channelUri, postId, commentId, activity));
        activity.slidingMenuHelper.slidingMenu.setSlidingEnabled(true);
        deletePost.show();

    }

    /*******************************************************************************************************************
     * Channel Post Side Menu
     ******************************************************************************************************************/
    public static void copyUserPin(Activity activity, Context context, String userPin)
    {
        final String label = "bbmUserPin";
        final ClipData clip = ClipData.newPlainText(label, userPin);
        ToastUtil.copyToClipboard(context, clip);
        String bodymessage = String.format(activity.getString(R.string.channel_post_secondary_slidemenu_copied_to_clip_board), userPin);
        ToastUtil.showToast(activity, bodymessage, Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL);
    }

    /**
     * Copies one contact field of the channel to the clipboard and toasts the copied text. A field
     * the channel leaves blank copies nothing.
     */
    public static void copyField(String channelUri, Activity activity, CopyField field)
    {
        final ChannelInfo channel = Alaska.getMessageModel().getChannel(channelUri);
        final String value;
        switch (field) {
            case PIN:
                value = channel.pin;
                break;
            case PHONE:
                value = channel.phoneNumber;
                break;
            case EMAIL:
                value = channel.contactEmailAddress;
                break;
            default:
                value = channel.webAddress;
                break;
        }
        if (StringUtil.isBlank(value)) {
            return;
        }
        ToastUtil.copyToClipboard(activity, value);
        String bodymessage = String.format(activity.getString(R.string.channel_post_secondary_slidemenu_copied_to_clip_board), value);
        ToastUtil.showToast(activity, bodymessage, Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL);
    }

    /**
     * Opens the channel picker to repost a post.
     */
    public static void openChannelPicker(Activity activity, String postTitle, String postContent, String imagePath,
                                         String postId)
    {
        // With blank content or post id the picker is not opened. Title and imagePath may be null.
        // The result comes back with request code 0.
        if (!StringUtil.isBlank(postContent) && !StringUtil.isBlank(postId))
        {
            final Intent intentInfo = new Intent(activity, ChannelPickerActivity.class);
            intentInfo.putExtra("title", postTitle);
            intentInfo.putExtra("content", postContent);
            intentInfo.putExtra("imagePath", imagePath);
            intentInfo.putExtra("postID", postId);
            activity.startActivityForResult(intentInfo, 0);
        }
    }

    /**
     * Repost with content only.
     * 
     * @param intent
     *            the extracted information from the intent.
     * @param imagePath
     *            the path for any image saved in the post.
     */
    public static void repostWithContent(final Intent intent, final String imagePath, final ChannelInfo channelInfo, final Context context)
    {
        String newPostContent;
        // The content extra is appended after the formatted prefix. A missing extra is appended as
        // "null".
        newPostContent = String.format(context.getString(R.string.channel_repost_content_prefix), channelInfo.displayName, channelInfo.pin)
                         + intent.getStringExtra("content");

        // The combined text is capped at 400 characters, so with a 30-character prefix only the
        // first 370 characters of the content remain.
        if (newPostContent.length() > 400)
        {
            newPostContent = newPostContent.substring(0, 400);
        }
        // The target channel comes from the "picked channel" extra, and no image hash is sent.
        ChannelHelper.queuePendingPost(intent.getStringExtra("title"), newPostContent, imagePath,
                                       intent.getStringExtra("picked channel"), null);

        ToastUtil.showToast(context, context.getString(R.string.channel_repost_repost_sent));
    }

    /**
     * Start repost image task.
     * 
     * @param intent
     *            the extracted information from the intent.
     * @param context
     */
    public static void sendRepost(final Intent intent, final Context context, final ChannelInfo channelInfo)
    {
        final String imagePath = intent.getStringExtra("imagePath");
        // With an image path the repost goes through RepostTempImageTask. Otherwise the content is
        // queued right away with no image.
        if (!StringUtil.isBlank(imagePath))
        {
            RepostTempImageTask imageTask = new RepostTempImageTask(context, imagePath, context, intent, channelInfo);
            imageTask.execute(imagePath);
        }
        else
        {
            repostWithContent(intent, null, channelInfo, context);
        }
    }

    public static String saveTransferFile(byte[] byteArray, String fileName, Context context, boolean overwrite)
    {

        String absPath = null;
        // Files go under the app's internal files directory in tmp/transfer. The result of mkdirs
        // is not checked.
        File externalCacheDirectory = new File((context.getFilesDir()).getAbsolutePath(), "tmp/transfer");
        if (!externalCacheDirectory.exists())
        {
            externalCacheDirectory.mkdirs();
        }

        String filePath = externalCacheDirectory.getAbsolutePath() + File.separator + fileName;
        try
        {
            File tempFile = new File(filePath);
            // With overwrite the bytes are always written. Without it they are written only when
            // the file did not exist yet, and an existing file is kept but its path is still
            // returned.
            if ((tempFile.createNewFile() && !overwrite) || (overwrite))
            {
                FileOutputStream fileOutStream = new FileOutputStream(tempFile);
                try
                {
                    fileOutStream.write(byteArray);
                    fileOutStream.flush();
                }
                finally
                {
                    fileOutStream.close();
                }
            }
            // The path is returned only when no IOException occurred; otherwise null.
            absPath = tempFile.getAbsolutePath();
        }
        catch (IOException e)
        {
            BbmLog.logError(e);
        }

        return absPath;
    }

    /**
     * 
     * @param fileName
     *            input file
     * @return extension of the last path segment cut at its query string, or null if it has no query string
     */
    public static String extractImageExtension(String fileName)
    {
        if (fileName.lastIndexOf('/') != -1)
        {
            fileName = fileName.substring(fileName.lastIndexOf('/'));
        }
        if (fileName.indexOf('.') != -1)
        {
            String imageIntentExt = fileName.substring(fileName.lastIndexOf("."), fileName.length() - 1);
            if (imageIntentExt.indexOf('?') != -1)
            {
                return imageIntentExt.substring(0, imageIntentExt.indexOf('?'));
            }
        }

        return null;
    }
    /**
     * The channel URI is used as the file name, and an existing file is not overwritten.
     */
    public static String saveTransferFile(byte[] byteArray, String channelUri, Context context)
    {
        return saveTransferFile(byteArray, channelUri, context, false);
    }

    /*******************************************************************************************************************
     * Report Channel listeners
     *******************************************************************************************************************/
    /**
     * @param activity
     *            activity context of the dialog
     * @param channelUri
     *            channelUri for the channel
     * 
     */
    public static void confirmReportChannel(SlidingMenuActivity activity, String channelUri)
    {
        final InfoDialog dialog = new InfoDialog(activity);
        dialog.setTitle(R.string.channel_report_dialog_title);
        dialog.setSecondLine(R.string.channel_report_dialog_info_text);
        dialog.setRightTextRes(R.string.channel_repost_report_post_yes);
        dialog.setRightClickListener(new ChannelActionClickListener(channelUri, dialog));
        dialog.show();
    }

    /**
     * Send flag channel notification
     * 
     * @param channelUri
     *            channelUri for the channel
     * 
     */
    public static void sendChannelNotification(String channelUri)
    {
        ((DataStore)Alaska.getMessageModel()).evict(new UnflagChannelCommand(channelUri));
    }

    /*******************************************************************************************************************
     * Report Comment
     *******************************************************************************************************************/

    public static void confirmReportComment(SlidingMenuActivity activity, String channelUri, String postId, String commentId)
    {
        final InfoDialog dialog = new InfoDialog(activity);
        dialog.setTitle(R.string.channel_posts_comment_report_title);
        dialog.setSecondLine(R.string.channel_posts_comment_report_warning);
        dialog.setRightTextRes(R.string.channel_repost_report_post_yes);
        dialog.setRightClickListener(new ReportCommentClickListener(channelUri, postId, commentId, dialog));
        dialog.show();
    }

    public static void sendChannelEvent(String channelUri, String postId, String commentId)
    {
        ((DataStore)Alaska.getMessageModel()).evict(new UnflagChannelPostCommentCommand(channelUri, postId, commentId));
    }

    /**
     * update channel badge
     * 
     * @param channelInfo
     * @param unreadPostCount
     * @param hasNewPost
     * @param badge
     * @param postcount
     */
    public static void updateBadge(final ChannelInfo channelInfo, long unreadPostCount, boolean hasNewPost, final ImageView badge, final TextView postcount)
    {
        // The count view starts hidden on every call so a reused row never keeps an old number.
        postcount.setVisibility(View.GONE);

        final boolean showUnreadPostCount = channelInfo.isOwner;

        // Owners see the badge for any unread post and the number only above one, so 1 shows the
        // badge alone and 5 shows the badge and "5". Others see the badge only when hasNewPost is
        // set.
        if (showUnreadPostCount)
        {
            badge.setVisibility((unreadPostCount > 0) ? View.VISIBLE : View.GONE);
            if (unreadPostCount > 1)
            {
                postcount.setVisibility(View.VISIBLE);
                postcount.setText(Long.toString(unreadPostCount));
            }
        }
        else
        {
            badge.setVisibility(hasNewPost ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Check the conversation of a channel post.
     * 
     * @param conversation
     *            conversation item
     * @return true if it is a channel chat that is disabled or whose last message is more than three
     *         days old (an inactive chat), otherwise false
     */
    public static boolean isRecentPost(final Conversation conversation)
    {
        long currentTime = System.currentTimeMillis();
        if (conversation.isChannel)
        {
            // The timestamp is in seconds and is scaled to milliseconds in long arithmetic.
            // 259200000 ms is 72 hours, that is three days.
            long timeElapsed = currentTime - (conversation.messageTimestamp * 1000L);
            // True for a disabled channel chat or one older than three days. Non-channel
            // conversations always give false.
            return !conversation.isEnabled || timeElapsed > 259200000L;
        }

        return false;
    }

    public static boolean isConnected()
    {
        return NetworkUtils.isNetworkConnected(Alaska.getInstance());
    }

    public static boolean isConnected(final Context context)
    {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static void openChannelAt(final String channelUri, final Activity activityContext, int position)
    {
        AutoMonitor.start(new CopyPostTextAction(channelUri, position, activityContext));
    }

    /**
     * Check user status
     * 
     * @return true if the service status is not enabled
     */
    public static boolean isStatusNotEnabled()
    {
        try
        {
            // Any status other than STATUS_ENABLED, null included, gives true. A cancelled
            // observer gives false.
            final ServiceStatus lastStatus = Alaska.getMessageModel().getConnectionStatus();
            if (lastStatus != ServiceStatus.STATUS_ENABLED)
            {
                return true;
            }
        }
        catch (ObserverCancellationException e)
        {
            // no action on observer exception
        }
        return false;
    }

    /**
     * Send a remove request for the channel's notification entry
     */

    public static void sendChannelNotificationRequest(String channelUri)
    {
        List<JSONObject> sendChannels = new ArrayList<JSONObject>();

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("id", channelUri);
            sendChannels.add(jsonObject);
        }
        catch (JSONException e)
        {
            // On a JSONException the list stays empty and a remove request with no entries is
            // still sent.
            BbmLog.logError(e);
        }
        RequestListRemoveCommand removeRequest = NoOpRequest.requestListRemove(sendChannels, "channelNotification");
        ((DataStore)Alaska.getMessageModel()).evict(removeRequest);

    }

}
