/*
 * Opens the avatar-setting screen with the activity's current image path in the "imageUrl" extra
 * and waits for its result under request code 1.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

final class AvatarPickClickListener
    implements android.view.View.OnClickListener
{

    final NewChannelActivity activity;

    AvatarPickClickListener(NewChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, SetChannelAvatarActivity.class);
        intent.putExtra("imageUrl", activity.imagePath);
        activity.startActivityForResult(intent, 1);
    }
}
