/*
 * Carries out the action behind one click on a channel row, as a Condition that a monitor checks.
 * The join button subscribes to the featured channel. Any other view calls joinChannel with the
 * featured-channel reason. The row's key is read from the posts view at position minus one.
 */
package com.IXTENO.ui.views;

import android.view.View;
import android.widget.ImageView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.Condition;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelKey;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.ChannelMembershipHelper;
import com.IXTENO.util.TriState;

/**
 * Handles one click. check() returns false while the channel is still MAYBE, and true once the join
 * or preview call has been made.
 */
final class ChannelItemClickAction implements Condition {

    ChannelItemClickAction(ChannelItemClickListener outer, int position, View view){
        this.outer = outer;
        this.position = position;
        this.view = view;
    }

    @Override
    public boolean check() {
        // The list position is shifted down by one before indexing, so a click at position 0 would
        // ask for index -1.
        final ChannelKey key = outer.pane.postsView.getItem(position - 1);
        final String uri = key.channelUri;
        if (view.getId() == R.id.join_channel) {
            BbmLog.logWarningMessage("JoinChannel Clicked", ChannelPostAdapter.class);
            ChannelInfo channel = outer.pane.store.getChannel(uri);

            // the channel is not known yet
            if (channel.triState == TriState.MAYBE) {
                return false;
            }
            // The clicked view is cast to ImageView, so the join button must be one.
            ChannelMembershipHelper.subscribeFeatured(channel, outer.pane.activity, (ImageView) view);
        } else {
            BbmLog.logWarningMessage("PreviewChannel Clicked", ChannelPostAdapter.class);
            ChannelHelper.joinChannel(outer.pane.context, uri, com.google.common.base.Optional.of(ChannelSubscribeReason.FeaturedChannel));
        }
        return true;
    }

    final ChannelItemClickListener outer;
    final int position;
    final View view;
}
