package com.IXTENO.ui.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.ui.MainTabBarView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /**
     * Each tab is on screen with its label, and tapping it shows its list (or, with nothing to
     * list, its empty prompt) in the content frame at a non-zero size.
     */
    @Test
    public void eachTabShowsItsContent() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabBarView tabBar = (MainTabBarView) activity.findViewById(R.id.tab);
        int[][] tabs = {
            {0, R.id.chatslist, R.id.chats_empty_layout}, {1, R.id.contacts_grid, R.id.contacts_empty_layout},
            {3, R.id.updates_list, R.id.updates_list},
        };
        for (int[] tab : tabs) {
            tabBar.getTabView(tab[0]).performClick();
            ServiceAlaska.awaitCore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(tabBar.getTabView(tab[0]).getWidth() > 0 && tabBar.getTabLabel(tab[0]).getHeight() > 0);
            assertTrue(activity.findViewById(R.id.content_frame).getHeight() > 0);
            View list = activity.findViewById(tab[1]);
            View empty = activity.findViewById(tab[2]);
            assertTrue(list.isShown() && list.getHeight() > 0 || empty.isShown() && empty.getHeight() > 0);
        }
        tabBar.selectTab(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tabBar.getTabView(2).isShown() && tabBar.getTabView(2).getWidth() > 0);
        assertTrue(activity.findViewById(R.id.add_group_button).isShown());
        assertTrue(activity.findViewById(R.id.groups_grid).getHeight() > 0
                || activity.findViewById(R.id.groups_empty_layout).getHeight() > 0);
    }
}
