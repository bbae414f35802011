/*
 * Shows or hides a promoted item's action button based on the local channel details state of the
 * promo's channel. When that state is YES the button is hidden. Otherwise it shows the promo's
 * call to action, or the generic open label when that text is blank or is the NO_BUTTON marker.
 */
package com.IXTENO.ui.channelpost;

import android.text.TextUtils;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ads.AdItem;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ItemViewHolder;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;

final class ButtonVisibilityTask extends ObservableMonitor {
    final ItemViewHolder holder;
    final UpdatesAdapter owner;
    final AdItem promo;

    ButtonVisibilityTask(UpdatesAdapter updatesAdapter, AdItem adItem, ItemViewHolder itemViewHolder) {
        super((byte) 0);
        owner = updatesAdapter;
        promo = adItem;
        holder = itemViewHolder;
    }

    @Override
    protected void evaluate() {
        TriState details = Alaska.getMessageModel().getLocalChannelDetails(promo.channelUri);

        // Any state other than YES, including MAYBE, takes the visible branch, so the button shows
        // while the details are still unknown.
        if (details == TriState.YES) {
            holder.actionButton.setVisibility(View.GONE);
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
            if (!StringUtil.isBlank(promo.callToAction) && !TextUtils.equals(promo.callToAction, "NO_BUTTON")) {
                holder.actionButton.setText(promo.callToAction);
            } else {
                holder.actionButton.setText(owner.context.getString(R.string.open));
            }
        }
    }
}
