/*
 * Monitor task that looks up the post or comment behind one reported item and opens the report
 * menu with its title and content. A non-blank title marks a comment and holds the comment id,
 * while a blank title marks a post. The method returns false while the data is missing or not in
 * the YES state, and true after showReportMenu was called.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.ChannelPost2;
import com.IXTENO.model.PostComment;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.PipeJoiner;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;

final class ChannelReportsActionTask extends AutoMonitor {
    final ChannelReportsActivity activity;
    private final SlideMenuFragment menuHolder;
    private final ChannelReportsItem item;

    public ChannelReportsActionTask(ChannelReportsActivity activity, SlideMenuFragment menuHolder, ChannelReportsItem item) {
        super();
        this.activity = activity;
        this.menuHolder = menuHolder;
        this.item = item;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        boolean result = false;
        String title = "";
        String content = "";

        // The comment key is the channel URI, post id and comment id joined by PipeJoiner. The
        // post key below uses ChannelHelper.pipeJoin on the URI and post id.
        if(!StringUtil.isBlank(this.item.title)) {
            PostComment comment = this.activity.client.getComment(PipeJoiner.join(this.activity.getChannelUri(), this.item.postId, this.item.title));
            if(comment == null) {
                return result;
            }

            // A comment in any state other than YES yields no menu, and posts below follow the
            // same rule.
            if(comment.triState == TriState.YES) {
                title = comment.displayName;
                content = comment.content;
            }
            else {
                return result;
            }
        }
        else {
            ChannelPost2 post = activity.client.getPost(ChannelHelper.pipeJoin(this.activity.getChannelUri(), this.item.postId));
            if(post == null) {
                return false;
            }
            if(post.trust == TriState.YES) {
                title = post.title;
                content = post.content;
            }
            else {
            	return result;
            }
        }
        ChannelReportsActivity.showReportMenu(this.activity, this.menuHolder, this.item, title, content);
        return true;
    }
}
