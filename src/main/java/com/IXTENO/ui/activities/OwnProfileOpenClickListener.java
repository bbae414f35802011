/*
 * Click handler that logs the tap and opens the own profile activity through an explicit intent
 * from the main activity.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class OwnProfileOpenClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity mainActivity;

    OwnProfileOpenClickListener(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("root Clicked", MainActivity.class);
        // The new screen is placed on top of the main activity in its task.
        mainActivity.startActivity(new Intent(mainActivity, OwnProfileActivity.class));
    }
}
