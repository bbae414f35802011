package com.IXTENO.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The checks a screen or the service runs at its start: an activity started without what it
 * needs finishes, and the app refuses to run under another package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToastUtilTest {

    @Test
    public void finishIfFalseFinishesOnlyWhenTheConditionFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        assertFalse(ToastUtil.finishIfFalse(activity, true, "has its extras"));
        assertFalse(activity.isFinishing());

        assertTrue(ToastUtil.finishIfFalse(activity, false, "started without its extras"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void integrityCheckPassesOnlyTheAppsOwnPackage() {
        IntegrityChecker.verifyChecksum("com.IXTENO");
        try {
            IntegrityChecker.verifyChecksum("com.IXTENO.repackaged");
            fail("a repackaged copy must not pass");
        } catch (SecurityException expected) {
        }
    }
}
