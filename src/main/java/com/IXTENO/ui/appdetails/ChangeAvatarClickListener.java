/*
 * Starts the avatar-picking activity when the avatar is clicked, passing along the image path
 * chosen so far.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.IXTENO.ui.activities.SetChannelAvatarActivity;

final class ChangeAvatarClickListener implements OnClickListener{
    final ChannelDetailsFragment fragment;

    ChangeAvatarClickListener(ChannelDetailsFragment channeldetailsfragment) {
        super();
        this.fragment = channeldetailsfragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.channelActivity, SetChannelAvatarActivity.class);
        intent.putExtra("imageUrl", this.fragment.imagePath);
        // Request code 1 identifies this result when the activity returns to the fragment. The
        // imageUrl extra may still be null if no image was picked yet.
        this.fragment.startActivityForResult(intent, 1);
    }
}
