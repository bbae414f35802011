package com.IXTENO.ui.activities;

import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardVisibilityListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    final GroupListItemsActivity activity;
    final View view;

    KeyboardVisibilityListener(GroupListItemsActivity grouplistitemsactivity, View view)
    {
        activity = grouplistitemsactivity;
        this.view = view;
    }

    // The keyboard counts as shown when the view takes less than 80% of the root height.
    @Override
    public final void onGlobalLayout()
    {
        int i = view.getRootView().getHeight();
        int j = view.getHeight();
        boolean flag;
        // For example, with a root of 1920 px the cut-off is 1536 px, so a 1400 px view counts as
        // keyboard shown.
        if ((double)j < (double)i * 0.80000000000000004D)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if (flag)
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
