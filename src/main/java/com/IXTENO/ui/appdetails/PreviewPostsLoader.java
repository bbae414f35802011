package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.Condition;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.ui.ReusableListAdapter;
import com.IXTENO.ui.activities.ChannelSlidingMenuActivity;
import com.IXTENO.ui.activities.PreviewChannelActivity;
import com.IXTENO.ui.channelpost.ChannelPostAdapter;
import com.IXTENO.util.TriState;

/**
 * Condition that builds the preview list once the channel is no longer MAYBE.
 */
final class PreviewPostsLoader implements Condition {
    final ChannelPreviewPostsFragment fragment;
    final Context context;

    PreviewPostsLoader(ChannelPreviewPostsFragment channelpreviewpostsfragment, Context context) {
        super();
        this.fragment = channelpreviewpostsfragment;
        this.context = context;
    }

    @Override
    public final boolean check() {
        ChannelInfo channelinfo = Alaska.getMessageModel().getChannel(this.fragment.channelUri);
        // Returns false while the channel is MAYBE, and true once the list is built.
        if (channelinfo.triState == TriState.MAYBE) {
            return false;
       }
        else {
            // The host activity must be both a ChannelSlidingMenuActivity and a PreviewChannelActivity;
            // any other host throws ClassCastException.
            this.fragment.mPresenter = new ChannelPostAdapter(this.fragment.mRequest, channelinfo, (ChannelSlidingMenuActivity)this.fragment.getActivity());
            // The preview presenter is not interactive, and the activity uses it as its channel
            // loader.
            this.fragment.mPresenter.isPreview = true;
            ((PreviewChannelActivity)this.fragment.getActivity()).channelLoader = this.fragment.mPresenter;
            this.fragment.mAdapter = new ReusableListAdapter(context, this.fragment.mPresenter);
            this.fragment.mAdapter.maxPerPass = 3;
            ListView listview = (ListView)this.fragment.mRoot.findViewById(R.id.channel_preview_posts_list);
            listview.setAdapter(this.fragment.mAdapter);
            // Long clicks on posts go to the presenter's own listener.
            listview.setOnItemLongClickListener(this.fragment.mPresenter.longClickListener);
            return true;
        }
    }
}
