/*
 * Closes the new-channel screen when clicked and sets no result of its own.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class FinishClickListener
    implements android.view.View.OnClickListener
{

    final NewChannelActivity activity;

    FinishClickListener(NewChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
