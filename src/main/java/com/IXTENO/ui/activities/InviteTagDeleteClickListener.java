/*
 * Removes one recipient tag when its delete button is clicked. It deactivates the tag's root view,
 * restores the name colour, drops the captured recipient from recipients, and clears messageValue
 * so no tag stays selected.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;

final class InviteTagDeleteClickListener implements View.OnClickListener {

    final InviteTagAdapter adapter;
    final String target;
    final InviteTagViewHolder holder;

    InviteTagDeleteClickListener(InviteTagAdapter inviteTagAdapterIn,
                                 InviteTagViewHolder viewHolderIn,
                                 String targetIn) {
        this.adapter = inviteTagAdapterIn;
        this.holder = viewHolderIn;
        this.target = targetIn;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("deleteButton Clicked", BroadcastActivity.class);
        // The tag's root is taken to be the delete button's direct parent.
        View root = (View) v.getParent();
        root.setActivated(false);
        holder.nameView.setTextColor(
                adapter.activity.getResources().getColor(R.color.grid_item_text_color));
        adapter.activity.recipients.removeItem(target);
        adapter.activity.messageValue.set("");
    }
}
