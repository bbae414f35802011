package com.IXTENO.ui.activities;

import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardVisibilityListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    final GroupListItemsActivity activity;
    final View view;

    KeyboardVisibilityListener(GroupListItemsActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    // The keyboard counts as shown when the view takes less than 80% of the root height.
    @Override
    public final void onGlobalLayout()
    {
        int rootHeight = view.getRootView().getHeight();
        int viewHeight = view.getHeight();
        boolean keyboardShown;
        // For example, with a root of 1920 px the cut-off is 1536 px, so a 1400 px view counts as
        // keyboard shown.
        if ((double)viewHeight < (double)rootHeight * 0.80000000000000004D)
        {
            keyboardShown = true;
        } else
        {
            keyboardShown = false;
        }
        if (keyboardShown)
        {
            // The bottom bar shows only while the
            // keyboard is hidden.
            activity.footerActionBar.setVisibility(View.GONE);
            return;
        } else
        {
            activity.footerActionBar.setVisibility(View.VISIBLE);
            return;
        }
    }
}
