/*
 * Opens the first-launch overlay through Robolectric and sends it two synthetic touch releases,
 * checking that the flipper moves from page 0 to page 1 and that the activity then finishes.
 */
package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.IXTENO.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The first-launch overlay inflates its layout and animations through the activity: each tap
 * flips a page, and a tap on the second page closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirstLaunchOverlayActivityTest {

    @Test
    public void tapFlipsToTheSecondPageThenCloses() {
        // setup() runs the activity through create, start and resume, so the flipper is inflated
        // and attached before it is read.
        FirstLaunchOverlayActivity activity = Robolectric.buildActivity(FirstLaunchOverlayActivity.class).setup().get();
        ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.view_flipper);
        assertEquals(0, flipper.getDisplayedChild());

        tap(activity);
        assertEquals(1, flipper.getDisplayedChild());
        // After one tap the activity must still be open; only the tap made on page 1 closes it.
        assertFalse(activity.isFinishing());

        tap(activity);
        assertTrue(activity.isFinishing());
    }

    private static void tap(FirstLaunchOverlayActivity activity) {
        // The down time and event time are the same uptime, so the event is a single ACTION_UP at
        // (10, 10) with no meta keys and no ACTION_DOWN before it.
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0);
        activity.onTouchEvent(up);
        // The event goes back to the pool only after onTouchEvent returns, because the activity
        // handles it on this call.
        up.recycle();
    }
}
