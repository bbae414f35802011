/*
 * Deletes one tag entry. It deactivates the row's parent view and resets the text colour, clears
 * the activated row index and removes the entry from the static tags list. It then restarts the
 * pin state listener if that listener is active.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;

// listener for delete button click
final class PinDeleteClickListener implements View.OnClickListener {
    final InviteActivity activity;
    final RowViewHolder holder;
    final VanityPinResult result;

    PinDeleteClickListener(InviteActivity activity, RowViewHolder holder, VanityPinResult vanityPinResult) {
        this.activity = activity;
        this.holder = holder;
        this.result = vanityPinResult;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("deleteButton Clicked", InviteActivity.class);
        ((View) view.getParent()).setActivated(false);
        this.holder.text.setTextColor(this.activity.getResources().getColor(R.color.grid_item_text_color));
        // This is paired with the increment the editor listener makes when it adds a free-text
        // entry with -1, which keeps InviteRefreshTask's tagIndex == 0 check accurate.
        if (this.result.resultCode == -1) {
            this.activity.tagIndex--;
        }
        // -1 means no row is activated, which PinItemClickListener checks before resetting a
        // previous row.
        this.activity.activatedTagIndex = -1;
        InviteActivity.tags.remove(this.result);
        if (this.activity.pinStateListener.active) {
            this.activity.pinStateListener.start();
        }
    }
}
