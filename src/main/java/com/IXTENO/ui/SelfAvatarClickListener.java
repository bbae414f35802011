/*
 * Handles taps on the self header's avatar by logging the gesture and starting the own-profile
 * screen.
 */
package com.IXTENO.ui;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.activities.OwnProfileActivity;

final class SelfAvatarClickListener implements View.OnClickListener {
    final SelfHeaderView headerView;
    
    SelfAvatarClickListener(SelfHeaderView view)
    {
        headerView = view;
    }
    
    @Override
    public final void onClick(View view)
    {
        // Logged under SelfHeaderView's class, so the event reads as coming from the header.
        BbmLog.logGestureEvent("Avatar clicked", SelfHeaderView.class);
        // Tapping the avatar opens OwnProfileActivity with the header's context.
        Intent intent = new Intent(headerView.getContext(), OwnProfileActivity.class);
        headerView.getContext().startActivity(intent);
    }
}
