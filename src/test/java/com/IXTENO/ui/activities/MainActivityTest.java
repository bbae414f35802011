package com.IXTENO.ui.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.IXTENO.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen opens on its layout with a tab fragment in the content frame and both slide
 * menus attached, as SlidingMenuActivity builds them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithATabAndBothSlideMenus() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.content_frame));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("FRAGMENT_TAG"));
        assertNotNull(activity.secondaryMenuFragment);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.slide_menu) != null);
    }
}
