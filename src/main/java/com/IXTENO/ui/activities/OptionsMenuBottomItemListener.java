package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

/**
 * The options menu's bottom item, end or leave chat, goes to the menu's item listener like the
 * items of its list.
 */
final class OptionsMenuBottomItemListener implements View.OnClickListener {
    final ConversationActivity activity;
    final SlidingMenuItemData item;

    OptionsMenuBottomItemListener(ConversationActivity activity, SlidingMenuItemData item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        activity.optionsMenuListener.onItemSelected(item, 0);
    }
}
