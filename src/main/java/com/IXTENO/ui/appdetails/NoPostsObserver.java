/*
 * Shows the no-posts view only when the preview post request has finished with the name
 * ChannelNotFound or GeneralFailure, and hides it otherwise.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;

final class NoPostsObserver extends ObservableMonitor {
    final ChannelPreviewPostsFragment fragment;

    NoPostsObserver(ChannelPreviewPostsFragment channelpreviewpostsfragment) {
        super((byte) 0);
        this.fragment = channelpreviewpostsfragment;
    }

    @Override
    protected final void evaluate()
    {
        boolean flag = false;
        
        // isReady is checked first, so the name is read only once the request has loaded. A ready
        // request with any other name hides the view.
        if(fragment.mRequest.isReady() && (fragment.mRequest.getName().equals("ChannelNotFound") || fragment.mRequest.getName().equals("GeneralFailure"))) {
        	flag = true;
        } else {
        	flag = false;
        }
        fragment.mRoot.findViewById(R.id.no_posts_view).setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
