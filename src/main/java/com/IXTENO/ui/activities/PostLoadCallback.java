package com.IXTENO.ui.activities;

import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.util.TriState;

/**
 * Sets up the slide menu once the post and the channel have been loaded
 */
final class PostLoadCallback implements com.IXTENO.async.Condition {
    final ViewChannelPostActivity activity;
    final SlideMenuFragment draft;
    PostLoadCallback(ViewChannelPostActivity viewChannelPostActivity, SlideMenuFragment slideMenuFragment) {
        activity = viewChannelPostActivity;
        draft = slideMenuFragment;
    }
    /**
     * A null field is fetched once. If its state is still MAYBE, false is returned so the check
     * runs again. A field already set is not fetched again.
     */
    @Override
    public final boolean check() {
        if (activity.post == null) {
            activity.post = activity.model.getChannelPosts(activity.getChannelUri(), true).getByKey(activity.postKey);
            if (activity.post.state == TriState.MAYBE) {
                return false;
            }
        }
        if (activity.channel == null) {
            activity.channel = activity.model.getChannel(activity.getChannelUri());
            if (activity.channel.triState == TriState.MAYBE) {
                return false;
            }
        }
        ViewChannelPostActivity.showPostMenu(activity, draft);
        return true;
    }
}
