/*
 * Acts on the item picked from a single message's slide-out options menu: recall, copy or resend.
 * Each handled choice clears the activity's titleRefreshPending flag and resets the title to the
 * message body background and black colors. After any choice, handled or not, the sliding menu
 * slides back to the content.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.ResendTextMessageCommand;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ToastUtil;

/** Listen for message option selections */
final class MessageOptionsListener implements OnSlideMenuItemSelectedListener {
    /** Message to act on */
    final MessageInfo message;
    /**
     * The activity is fixed at construction, like the message above, so one listener serves one
     * message.
     */
    final ConversationActivity activity;

    MessageOptionsListener(final ConversationActivity conversationActivity,
            final MessageInfo messageInfo) {
        this.activity = conversationActivity;
        this.message = messageInfo;
    }

    /** {@inheritDoc} */
    @Override
    public final void onItemSelected(final SlidingMenuItemData item,
            final int index) {
        // item.position holds the menu item's resource id and is matched against the three option
        // ids.
        switch (item.position) {
            case R.id.slide_menu_item_options_recall_message:
                BbmLog.logGestureEvent("on recall message selected",
                        ConversationActivity.class);
                this.activity.titleRefreshPending = false;
                // Recall is only sent when pendingScrollFlag is set, but the title is reset either
                // way.
                if (this.activity.pendingScrollFlag) {
                    ConversationActivity.recallMessage(this.activity,
                            this.message);
                }
                ConversationActivity.setTitleColorsFor(this.activity,
                        this.activity.titleTextView,
                        R.color.conversation_message_body_bg,
                        R.color.black);
                break;
            case R.id.slide_menu_item_options_copy_message:
                BbmLog.logGestureEvent("on copy message selected",
                        ConversationActivity.class);
                // copyText takes only the activity, so the message field does not reach it here.
                ConversationActivity.copyText(this.activity);
                this.activity.titleRefreshPending = false;
                ConversationActivity.setTitleColorsFor(this.activity,
                        this.activity.titleTextView,
                        R.color.conversation_message_body_bg,
                        R.color.black);
                ToastUtil.showToast(this.activity, this.activity.getString(R.string.message_copied));
                break;
            case R.id.slide_menu_item_options_resend_message:
                BbmLog.logGestureEvent("on copy resend message selected",
                        ConversationActivity.class);
                final ConversationActivity activity = this.activity;
                final long messageId = this.message.messageId;
                // Resend passes a ResendTextMessageCommand for the conversation URI and this
                // message's id to the service's evict call, then confirms with a toast.
                activity.alaskaService.evict(new ResendTextMessageCommand(
                        activity.conversationUri, messageId));
                this.activity.titleRefreshPending = false;
                ConversationActivity.setTitleColorsFor(this.activity,
                        this.activity.titleTextView,
                        R.color.conversation_message_body_bg,
                        R.color.black);
                ToastUtil.showToast(this.activity, this.activity.getString(R.string.message_resent));
                break;
            default:
        }

        // This runs for every item, unmatched ones included, so the menu closes after any
        // selection.
        this.activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
