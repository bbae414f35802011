/*
 * Shared row click listener for the reports list. It reads the item from the row's
 * ChannelReportsViewHolder tag and opens that post in the channel through
 * ChannelHelper.openChannelPost. A hidden row's tag holds a null item, and a null item or a blank
 * post id shows the channel_report_item_empty toast instead.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;

final class ChannelReportsItemClickListener implements View.OnClickListener {
    final ChannelReportsActivity activity;

    ChannelReportsItemClickListener(ChannelReportsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChannelReportsViewHolder holder = (ChannelReportsViewHolder)view.getTag();
        ChannelReportsItem item = holder.item;
        if(item != null && !StringUtil.isBlank(item.postId)) {
            ChannelHelper.openChannelPost(this.activity, holder.item.postId, this.activity.getChannelUri(), false);
        }
        else {
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.channel_report_item_empty), Toast.LENGTH_SHORT);
        }
    }
}
