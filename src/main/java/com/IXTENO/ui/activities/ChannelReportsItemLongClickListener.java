/*
 * Long-press handler for report rows. For a row bound to an item with a post id, it highlights the
 * row and starts a ChannelReportsActionTask with the secondary slide menu fragment for that item.
 * It then opens the secondary menu. Otherwise it shows the item-empty toast.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;

final class ChannelReportsItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChannelReportsActivity activity;

    ChannelReportsItemLongClickListener(ChannelReportsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
        BbmLog.logGestureEvent("Flagged post long clicked", ChannelReportsActivity.class);
        ChannelReportsItem item = ((ChannelReportsViewHolder)row.getTag()).item;
        if(item != null && !StringUtil.isBlank(item.postId)) {
            // Only one row is highlighted at a time, because the previous highlight is cleared
            // before this row is stored and coloured.
            this.activity.clearHighlight();
            this.activity.highlightedRow = row;
            this.activity.highlightedRow.setBackgroundColor(this.activity.baseContext.getResources().getColor(R.color.channel_post_highlight_background));
            SlideMenuFragment slideMenu = this.activity.secondaryMenuFragment;
            // Any earlier action task is stopped first, so only the task for the latest pressed
            // row keeps running.
            if(this.activity.listState != null) {
                this.activity.listState.stop();
            }

            this.activity.listState = new ChannelReportsActionTask(this.activity, slideMenu, item);
            this.activity.listState.start();
            this.activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);

        }
        else {
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.channel_report_item_empty), Toast.LENGTH_SHORT);
        }

        // It returns true in both cases, which tells the list the long press was consumed.
        return true;
    }
}
