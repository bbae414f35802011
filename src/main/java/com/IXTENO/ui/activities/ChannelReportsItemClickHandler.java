/*
 * Click handler bound to one report item that calls ChannelHelper's confirm-delete for it. A blank
 * title means a post, which is passed by post id. Otherwise the title is passed as the comment id
 * along with the post id.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.StringUtil;

final class ChannelReportsItemClickHandler implements View.OnClickListener {
    final ChannelReportsActivity activity;
    final ChannelReportsItem item;

    ChannelReportsItemClickHandler(ChannelReportsActivity activity, ChannelReportsItem item) {
        super();
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if(StringUtil.isBlank(this.item.title)) {
            ChannelHelper.confirmDeletePost(this.activity.getChannelUri(), this.item.postId, this.activity);
        }
        else {
            ChannelHelper.confirmDeleteComment(this.activity.getChannelUri(), this.item.postId, this.item.title, this.activity);
        }
    }
}
