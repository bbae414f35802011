/*
 * Handles clicks on the profile screen's revert control and avatar. Revert sets pendingFlag, saves
 * an empty nickname and hides the keyboard. An avatar click opens the image viewer for the
 * profile's avatar.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class ProfileClickListener
    implements android.view.View.OnClickListener
{
    final ProfileActivity activity;

    ProfileClickListener(ProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mOnClickListener Clicked", ProfileActivity.class);
        if (view == activity.revertView)
        {
            // pendingFlag is set before saving so that the focus and Enter-key listeners do not
            // save the field text over the reverted nickname.
            activity.pendingFlag = true;
            activity.saveNickname("");
            BbmLog.logGestureEvent("revert nickname clicked", ProfileActivity.class);
            ToastUtil.hideKeyboard(activity, true);
        }
        // This check is separate from the revert check above. An empty avatarHash skips the
        // viewer.
        if (view == activity.avatarOptional.get() && !activity.getUserProfile().avatarHash.isEmpty())
        {
            Intent intent = new Intent(activity, ImageViewerActivity.class);
            intent.putExtra("extra_is_avatar", true);
            intent.putExtra("extra_avatar_user_uri", activity.getUserProfile().uri);
            BbmLog.logGestureEvent("avatar clicked", ProfileActivity.class);
            activity.startActivity(intent);
        }
    }
}
