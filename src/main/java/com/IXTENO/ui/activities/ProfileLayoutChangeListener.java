package com.IXTENO.ui.activities;

import android.graphics.Point;
import android.view.View;

final class ProfileLayoutChangeListener implements android.view.View.OnLayoutChangeListener
{

                ProfileLayoutChangeListener(ProfileActivity activity)
                {
                    this.activity = activity;
                }

                @Override
                public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                {
                    // Layout changes that arrive before the footer action bar exists are ignored.
                    if (activity.footerActionBar != null)
                    {
                        // bottom - top is the layout height. Example: a 1920-pixel display
                        // gives a 1536 cutoff, so a 1200-pixel layout counts as keyboard open.
                        Point point = new Point();
                        activity.getWindowManager().getDefaultDisplay().getSize(point);
                        // A layout shorter than 80% of the display height means the soft keyboard is open.
                        if ((double)(bottom - top) < (double)point.y * 0.80000000000000004D)
                        {
                            ProfileActivity.setFooterHidden(activity, true);
                            activity.hideEmoticonPicker();
                            return;
                        } else
                        {
                            ProfileActivity.setFooterHidden(activity, false);
                            return;
                        }
                    } else
                    {
                        return;
                    }
                }

                final ProfileActivity activity;
}
