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
     * A field that is null or still MAYBE is fetched again. While its state is MAYBE, false is
     * returned so the check runs again. A loaded field is not fetched again.
     */
    @Override
    public final boolean check() {
        if (activity.post == null || activity.post.state == TriState.MAYBE) {
            activity.post = activity.model.getChannelPosts(activity.getChannelUri(), true).getByKey(activity.postKey);
            if (activity.post.state == TriState.MAYBE) {
                return false;
            }
        }
        if (activity.channel == null || activity.channel.triState == TriState.MAYBE) {
            activity.channel = activity.model.getChannel(activity.getChannelUri());
            if (activity.channel.triState == TriState.MAYBE) {
                return false;
            }
        }
        ViewChannelPostActivity.showPostMenu(activity, draft);
        return true;
    }
}
