/*
 * On click, logs the gesture and passes the data store a mark-as-hyped request for the holder's
 * post. The request asks for the opposite of the holder's current selected flag, so repeated
 * clicks alternate between marking and unmarking.
 */
package com.IXTENO.ui.channelpost;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.util.ExtendedViewHolder;

final class HypeClickListener implements View.OnClickListener {
    final ExtendedViewHolder holder;
    final UpdatesAdapter outer;

    HypeClickListener(UpdatesAdapter updatesAdapter, ExtendedViewHolder viewHolder) {
        outer = updatesAdapter;
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        BbmLog.logGestureEvent("mHypeButtonOnClickListener Clicked", UpdatesAdapter.class);
        ((DataStore) Alaska.getMessageModel()).evict(
                NoOpRequest.channelMarkPostAsHyped(holder.description, !holder.selected, holder.subtitle));
    }
}
