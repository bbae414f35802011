/*
 * Handles the recall item of the message menu when recall cannot be used. It resets the title the
 * same way the normal options listener does. It then either shows a toast that recall is
 * unsupported or, when recallTipSource is true, opens the entitlement dialog for RECALL. Any other
 * item only closes the menu.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.EntitlementKind;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ToastUtil;

/** Listen for when recall is disabled */
final class RecallDisabledListener implements OnSlideMenuItemSelectedListener {
    final ConversationActivity activity;

    RecallDisabledListener(final ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    /** {@inheritDoc} */
    @Override
    public final void onItemSelected(final SlidingMenuItemData item,
            final int index) {
        switch (item.position) {
            case R.id.slide_menu_item_options_recall_message:
                BbmLog.logGestureEvent("on recall message disabled selected",
                        ConversationActivity.class);
                // titleRefreshPending is cleared before the title colors are reset, in the same
                // order as the other option handlers.
                this.activity.titleRefreshPending = false;
                ConversationActivity.setTitleColorsFor(this.activity,
                        this.activity.titleTextView,
                        R.color.conversation_message_body_bg,
                        R.color.black);
                if (!this.activity.recallTipSource.getValue()) {
                    ToastUtil
                            .showToast(this.activity,
                                    this.activity
                                            .getString(R.string.message_recall_toast_not_supported));
                } else {
                    this.activity
                            .showEntitlementDialog(EntitlementKind.RECALL);
                }
                break;
            default:
        }

        // The sliding menu returns to the content after every selection, matched or not.
        this.activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
