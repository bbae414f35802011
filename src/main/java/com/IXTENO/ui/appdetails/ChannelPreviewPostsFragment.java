/*
 * Shows a preview list of a channel's posts. On the first view creation it inflates the layout,
 * requests the channel's posts and starts PreviewPostsLoader, which builds the presenter and
 * adapter once the channel has loaded. NoPostsObserver runs only between onResume and onPause and
 * toggles the empty view. The channel URI survives recreation through the saved instance state.
 */
package com.IXTENO.ui.appdetails;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableDataset;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.ui.ReusableListAdapter;
import com.IXTENO.ui.channelpost.ChannelPostAdapter;

public class ChannelPreviewPostsFragment extends Fragment
{

    private static String channelUriKey = "channelUri";
    public String channelUri;
    ReusableListAdapter mAdapter;
    ChannelPostAdapter mPresenter;
    LoadableDataset<ChannelPost> mRequest;
    View mRoot;
    private final ObservableMonitor mNoPostsObserver = new NoPostsObserver(this);

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A saved bundle wins over the field. Without one, the URI set by the caller is kept.
        channelUri = bundle != null ? bundle.getString(channelUriKey) : channelUri;
        // The root view is kept across calls, so the post request and the loader are set up only
        // once per fragment instance.
        if (mRoot == null)
        {
            mRoot = layoutinflater.inflate(R.layout.fragment_channel_preview_posts, viewgroup, false);
            BbmLog.logLifecycle("onCreateView", ChannelNotificationsFragment.class);
            Context context = layoutinflater.getContext();
            // The request is created before the loader starts, because the loader hands mRequest
            // to the presenter.
            mRequest = Alaska.getMessageModel().getChannelPosts(channelUri, true);
            AutoMonitor.start(new PreviewPostsLoader(this, context));
        }
        return mRoot;
    }

    @Override
    public void onDetach()
    {
        // mPresenter and mAdapter stay null until the loader has run, which is why they are
        // checked here and in onPause and onResume.
        if (mPresenter != null)
            mPresenter.clearCache();
        super.onDetach();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mNoPostsObserver.stop();
        if (mAdapter != null)
            mAdapter.pause();
        BbmLog.logLifecycle("onPause", ChannelPreviewPostsFragment.class);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mNoPostsObserver.start();
        if (mAdapter != null)
            mAdapter.resume();
        BbmLog.logLifecycle("onResume", ChannelPreviewPostsFragment.class);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Restored at the top of onCreateView.
        bundle.putString(channelUriKey, channelUri);
    }

}
