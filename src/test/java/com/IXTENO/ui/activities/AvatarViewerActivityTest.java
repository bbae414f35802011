package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.R;
import com.IXTENO.ui.ActionBarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The avatar viewer's footer action replaces the picture: it opens the picture source screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarViewerActivityTest {

    @Test
    public void replacePictureOpensTheSourceScreen() {
        AvatarViewerActivity activity = Robolectric.buildActivity(AvatarViewerActivity.class).setup().get();
        View replace = findActionItem((ViewGroup) activity.findViewById(R.id.footer_action_bar));
        assertNotNull(replace);

        replace.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileIconSourceActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The larger picture takes the room above the footer, which sits at the bottom of the screen. */
    @Test
    public void footerSitsBelowTheLargerPicture() {
        AvatarViewerActivity activity = Robolectric.buildActivity(AvatarViewerActivity.class).setup().get();
        View footer = activity.findViewById(R.id.footer_action_bar);
        assertEquals(activity.findViewById(android.R.id.content).getHeight(), footer.getBottom());
        assertEquals(footer.getTop(), activity.findViewById(R.id.show_own_larger_avatar_image).getBottom());
    }

    private static View findActionItem(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The back and overflow actions are items too; the replace action is the added one.
            if (child instanceof ActionBarItem && child.getId() != R.id.back_action
                    && child.getId() != R.id.overflow_action) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findActionItem((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
