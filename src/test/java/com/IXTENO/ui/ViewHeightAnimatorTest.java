/*
 * Checks ViewHeightAnimator's expand and collapse helpers on a bare View under Robolectric. Each
 * test steps the ExpandCollapseAnimation that the helper attaches to the view by hand, then reads
 * the layout height and visibility it leaves behind.
 */
package com.IXTENO.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Expanding grows a view's height from the old to the new value; collapsing to zero hides it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewHeightAnimatorTest {

    private View view;

    @Before
    public void setUp() {
        view = new View(RuntimeEnvironment.getApplication());
        // The height of 50 is the starting height that the expand test grows from.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
    }

    @Test
    public void expandGrowsFromTheOriginalToTheTargetHeight() {
        // The view starts GONE, so the VISIBLE check below shows that expandView itself shows the
        // view.
        view.setVisibility(View.GONE);
        ViewHeightAnimator.expandView(view, 200, 50);
        ExpandCollapseAnimation animation = (ExpandCollapseAnimation) view.getAnimation();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(150, animation.getDuration());

        // applyTransformation is called directly with the interpolated time, so no frames need to
        // run: at 0.5 the height is 50 + (200 - 50) * 0.5 = 125.
        animation.applyTransformation(0.5f, new Transformation());
        assertEquals(125, view.getLayoutParams().height);
        animation.applyTransformation(1f, new Transformation());
        assertEquals(200, view.getLayoutParams().height);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void collapseToZeroHidesTheView() {
        // The view collapses from its height of 50 to 0, and only the final step at time 1 is
        // checked.
        ViewHeightAnimator.collapseView(view, 0);
        ExpandCollapseAnimation animation = (ExpandCollapseAnimation) view.getAnimation();

        animation.applyTransformation(1f, new Transformation());
        assertEquals(View.GONE, view.getVisibility());
    }
}
