/*
 * Opens the avatar-setting screen when tapped. It passes the post activity's current
 * channelImagePath as the imageUrl extra and asks for a result.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

final class AddChannelPostAvatarClickListener
    implements android.view.View.OnClickListener
{

    AddChannelPostAvatarClickListener(AddChannelPostActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, SetChannelAvatarActivity.class);
        intent.putExtra("imageUrl", activity.channelImagePath);
        // The post activity's result handling has to check for request code 1 to pick up the
        // chosen avatar.
        activity.startActivityForResult(intent, 1);
    }

    final AddChannelPostActivity activity;
}
