// Stand-in for AutoScrollViewPager (Trinea's android-auto-scroll-view-pager, renamed; not served),
// written from the app's calls on top of the support library's ViewPager.
package com.trinea.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A ViewPager that moves to the next page every interval while auto scroll runs, wrapping to the
 * first page after the last. A touch can pause it until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final Set<AutoScrollViewPager> attached =
            Collections.newSetFromMap(new WeakHashMap<AutoScrollViewPager, Boolean>());

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1500;
    private boolean stopScrollWhenTouch = true;
    private boolean autoScroll;
    private boolean pausedByTouch;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (autoScroll && adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
            }
            if (autoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the event falls on a shown auto-scroll pager, which then owns the gesture. */
    public static boolean a(MotionEvent event) {
        int[] location = new int[2];
        for (AutoScrollViewPager pager : attached) {
            if (!pager.isShown()) {
                continue;
            }
            pager.getLocationOnScreen(location);
            float x = event.getRawX();
            float y = event.getRawY();
            if (x >= location[0] && x < location[0] + pager.getWidth()
                    && y >= location[1] && y < location[1] + pager.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /** The time between page changes, in milliseconds. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    /** Whether a touch pauses auto scroll until the finger lifts. */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(scrollTask);
        autoScroll = true;
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isAutoScrolling() {
        return autoScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (stopScrollWhenTouch) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                pausedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
                pausedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached.add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        attached.remove(this);
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
