/*
 * Handles the slide menu shown for a single highlighted message. Choosing the first item copies
 * the text given at construction, restores the message's style, brings back the options menu and
 * shows a confirmation toast.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ToastUtil;

final class CopyMessageMenuListener implements OnSlideMenuItemSelectedListener {
    final GroupConversationActivity activity;
    final String copiedText;

    CopyMessageMenuListener(GroupConversationActivity groupConversationActivity, String copiedText) {
        this.activity = groupConversationActivity;
        this.copiedText = copiedText;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData data, int index) {
        switch (index) {
            case 0:
                // The copied text is stored first; the highlighted view then gets its normal
                // style back and the slide menu its options again.
                this.activity.copyToClipboard(this.copiedText);
                this.activity.applyHighlightStyle(this.activity.highlightedTextView);
                this.activity.highlightPending = false;
                this.activity.showSlideMenu(this.activity.secondaryMenuFragment);
                ToastUtil.showToast(this.activity, this.activity.getString(R.string.message_copied));
                break;
        }
        // Runs for every index, so the sliding menu closes even when an item other than copy is
        // chosen.
        this.activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
