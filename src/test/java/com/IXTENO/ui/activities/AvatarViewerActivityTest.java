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
