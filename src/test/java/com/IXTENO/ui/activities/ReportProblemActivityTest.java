package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.IXTENO.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The email button of the problem report turns the upload off: the generated log archive is handed
 * to an email chooser and the screen moves on to its "sent" step.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportProblemActivityTest {

    @Test
    public void emailButtonHandsTheLogsToAMailApp() throws InterruptedException {
        ReportProblemActivity activity = Robolectric.buildActivity(ReportProblemActivity.class).setup().get();
        activity.findViewById(R.id.email_button).performClick();
        assertFalse(activity.autoFillEnabled);

        // The archive is built off the main thread; its result comes back through the main looper.
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(25);
            }
        }
        assertNotNull(started);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.SEND_MULTIPLE", mail.getAction());
        assertEquals(ReportStep.SENT, activity.step);
    }
}
