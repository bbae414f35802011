/*
 * Handles taps on the conversation's slide-out options panel. Each recognised item logs a warning
 * naming itself, may dismiss the panel by calling showContent(true) on the sliding menu, and hands
 * the work to ConversationActivity. It does that through a static helper, an instance method, or
 * by starting one of the request objects the activity holds. The ping item is the only one that
 * writes activity fields directly here: it raises the attempt count, resets the window start and
 * reschedules scrollToBottomTask on the activity's main handler.
 */
package com.IXTENO.ui.activities;

import android.os.SystemClock;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.meetings.MeetingUtil;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.PingMessageCommand;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.google.common.collect.Lists;

/**
 * Keeps no state of its own; everything it reads or changes lives on the activity it was built
 * with.
 */
final class ConversationOptionsMenuListener implements OnSlideMenuItemSelectedListener {
    final ConversationActivity activity;

    ConversationOptionsMenuListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    /**
     * The second argument is never read, so the action depends only on the item data, and two
     * items with the same position field act the same.
     */
    @Override // com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener
    public final void onItemSelected(SlidingMenuItemData slidingMenuItemData, int i) {
        // This switches on the item's position field, which holds a view id, and unknown ids are
        // ignored. Most items dismiss the panel before acting. Voice note, passphrase and meeting
        // items dismiss it afterwards. Share leaves the dismissal to ShareImageTask, and invite
        // more never dismisses.
        switch (slidingMenuItemData.position) {
            case R.id.slide_menu_item_options_attach:
                BbmLog.logWarningMessage("attach onItemClick", ConversationActivity.class);
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                this.activity.selectQuickShareAction(3);
                return;
            // Block chat and end chat both reach confirmEndChat and differ only in its boolean,
            // true for block and false for end.
            case R.id.slide_menu_item_options_block_chat:
                BbmLog.logWarningMessage("block chat onItemClick", ConversationActivity.class);
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                ConversationActivity.confirmEndChat(this.activity, true);
                return;
            case R.id.slide_menu_item_options_end_chat:
                BbmLog.logWarningMessage("end chat onItemClick", ConversationActivity.class);
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                ConversationActivity.confirmEndChat(this.activity, false);
                return;
            // Copy and email start objects held on the activity and pass nothing, so what they act
            // on comes from the activity's own state at the time of the tap.
            case R.id.slide_menu_item_options_copy_chat:
                BbmLog.logWarningMessage("copy chat onItemClick", ConversationActivity.class);
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                this.activity.scrollListenerHolder.start();
                return;
            case R.id.slide_menu_item_options_email_chat:
                BbmLog.logWarningMessage("email chat onItemClick", ConversationActivity.class);
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                this.activity.messageBadgeController.start();
                return;
            // Ping is the one item whose effect depends on a check, canPingNow, which runs after
            // the panel has been dismissed.
            case R.id.slide_menu_item_options_ping:
                BbmLog.logWarningMessage("ping onItemClick", ConversationActivity.class);
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                // A ping that canPingNow refuses still dismisses the panel but sends nothing.
                if (this.activity.canPingNow()) {
                    ((DataStore) this.activity.alaskaService).evict(new PingMessageCommand(Lists.newArrayList(this.activity.conversationUri)));
                    // Each ping raises the attempt count and restarts the window at the current
                    // uptime.
                    this.activity.ephemeralAttemptCount++;
                    // uptimeMillis does not move when the wall clock is changed, so resetting the
                    // system time cannot shift the window.
                    this.activity.ephemeralWindowStart = SystemClock.uptimeMillis();
                    // Removing before posting keeps only one pending task. It is re-armed to run
                    // 60000 ms (one minute) after the latest ping.
                    this.activity.mainHandler.removeCallbacks(this.activity.scrollToBottomTask);
                    // For example, a ping at uptime 10000 ms schedules the task for 70000 ms; a
                    // second ping at 40000 ms cancels that post and schedules it for 100000 ms.
                    this.activity.mainHandler.postDelayed(this.activity.scrollToBottomTask, 60000L);
                    return;
                }
                // When canPingNow returns false, the attempt count, the window start and the
                // pending task are all left as they were.
                return;
            case R.id.slide_menu_item_options_play_voice_note:
                BbmLog.logWarningMessage("play voice note onItemClick", ConversationActivity.class);
                this.activity.locationRequest.start();
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                return;
            // Save picture is the only item that dismisses the panel before it logs.
            case R.id.slide_menu_item_options_save_picture:
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                BbmLog.logWarningMessage("save onItemClick", ConversationActivity.class);
                this.activity.contactRequest.start();
                return;
            case R.id.slide_menu_item_options_save_voice_note:
                BbmLog.logWarningMessage("save voice note onItemClick", ConversationActivity.class);
                this.activity.fileRequest.start();
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                return;
            // Nothing is checked here before sendMessage runs.
            case R.id.slide_menu_item_options_send:
                BbmLog.logWarningMessage("send onItemClick", ConversationActivity.class);
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                this.activity.sendMessage();
                return;
            case R.id.slide_menu_item_options_set_as_bbm_display:
                BbmLog.logWarningMessage("set as bbm display onItemClick", ConversationActivity.class);
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                this.activity.conversationRequest.start();
                return;
            case R.id.slide_menu_item_options_share:
                BbmLog.logWarningMessage("share onItemClick", ConversationActivity.class);
                // The panel stays open here until the picture's trust is known.
                AutoMonitor.start(new ShareImageTask(this));
                // ShareImageTask receives this listener rather than the activity itself.
                return;
            // Invite more neither logs nor dismisses the panel, and passes the activity to a
            // static helper.
            case R.id.slide_menu_item_options_invite_more:
                ConversationActivity.inviteMore(this.activity);
                return;
            case R.id.slide_menu_item_options_share_passphrase:
                BbmLog.logWarningMessage("passphrase onItemClick", ConversationActivity.class);
                this.activity.sharePassphrase();
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                return;
            case R.id.slide_menu_item_options_suggest_contact:
                BbmLog.logWarningMessage("suggest contact onItemClick", ConversationActivity.class);
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                ConversationActivity.startInviteResultMonitor(this.activity);
                return;
            // The meeting is started for this chat's conversationUri.
            case R.id.slide_menu_item_start_meeting:
                BbmLog.logWarningMessage("start meeting onItemClick", ConversationActivity.class);
                MeetingUtil.start(this.activity, this.activity.conversationUri);
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                return;
            // Unrecognised positions return without logging and without dismissing the panel.
            default:
                return;
        }
    }
}
