/*
 * Turns a touch on the banner pager into a tap. It records where the finger went down and where it
 * came up. If banners exist and the two points fall within the fragment's tap slop, it opens the
 * current banner.
 */
package com.IXTENO.ui.appdetails;

import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener
    implements android.view.View.OnTouchListener
{
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    final StoreHomeFragment fragment;

    SwipeTouchListener(StoreHomeFragment storehomefragment)
    {
        fragment = storehomefragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Called for every event, including those that return early, so the parent never
        // intercepts the gesture.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        switch(motionevent.getAction())
        {
        default:
            return false;

        case MotionEvent.ACTION_DOWN:
            downX = motionevent.getX();
            downY = motionevent.getY();
            return false;

        // Only up goes on to the banner check; down only records the start point.
        case MotionEvent.ACTION_UP:
            upX = motionevent.getX();
            upY = motionevent.getY();
            break;
        }
        // The down coordinates are those of the last ACTION_DOWN. Every path returns false, so the
        // view still handles each event itself.
        if(fragment.banners != null && fragment.banners.size() != 0)
            if(StoreHomeFragment.isWithinTapSlop(downX, upX, downY, upY))
            {
                StoreHomeFragment.openCurrentBanner(fragment);
                return false;
            }
        return false;
    }
}
