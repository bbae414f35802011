package com.IXTENO.ui.activities;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Waits for the first layout pass before filling the viewer's menu.
 */
final class AvatarLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    AvatarLayoutListener(AvatarViewerActivity activity, RelativeLayout layout)
    {
        super();
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout()
    {
        // Run once after the first layout pass
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        AvatarViewerActivity.populateOverflowMenu(activity, activity.mainMenuFragment);
    }

    final AvatarViewerActivity activity;
    final RelativeLayout layout;
}
