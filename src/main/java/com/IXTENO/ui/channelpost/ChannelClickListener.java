/*
 * Opens a channel post when clicked, passing the holder's subtitle and description to the helper
 * along with a true flag; both are read at click time, so a reused holder uses its current values.
 */
package com.IXTENO.ui.channelpost;

import android.view.View;

import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.ExtendedViewHolder;

final class ChannelClickListener implements View.OnClickListener {
    final ExtendedViewHolder holder;
    final UpdatesAdapter outer;

    ChannelClickListener(UpdatesAdapter updatesAdapter, ExtendedViewHolder viewHolder) {
        outer = updatesAdapter;
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        ChannelHelper.openChannelPost(outer.context, holder.subtitle, holder.description, true);
    }
}
