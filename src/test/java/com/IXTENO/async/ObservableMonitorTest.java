/*
 * Tests ObservableMonitor with an evaluation that reads an ObservableField, records each value it
 * sees and throws once the value passes a limit. Runs caused by changes happen on the main looper,
 * so each test idles it before checking what was seen.
 */
package com.IXTENO.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A monitor runs when started, runs again once after the values it read change, and stops for
 * good when stopped or when its evaluation throws.
 */
@RunWith(RobolectricTestRunner.class)
public class ObservableMonitorTest {
    private final ObservableField<Integer> source = new ObservableField<Integer>(1);
    private final List<Integer> seen = new ArrayList<Integer>();

    private ObservableMonitor monitorFailingAbove(final int limit) {
        return new ObservableMonitor((byte) 0) {
            @Override
            protected void evaluate() {
                int value = source.getValue();
                seen.add(value);
                if (value > limit) {
                    // The value is recorded before the throw, so a failing run still shows in
                    // seen.
                    throw new IllegalStateException("too big");
                }
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runsOnStartThenOnceForChangesUntilStopped() {
        ObservableMonitor monitor = monitorFailingAbove(Integer.MAX_VALUE);
        // start evaluates at once, without idling, so 1 is seen right away.
        monitor.start();
        assertEquals(Arrays.asList(1), seen);

        source.setValue(2);
        source.setValue(3);
        idle();
        // Both changes came before a single idle and gave one run that read 3; the value 2 was
        // never seen.
        assertEquals(Arrays.asList(1, 3), seen);

        monitor.stop();
        source.setValue(4);
        idle();
        assertEquals(Arrays.asList(1, 3), seen);
    }

    @Test
    public void aThrowingEvaluationStopsTheMonitor() {
        ObservableMonitor monitor = monitorFailingAbove(1);
        monitor.start();
        source.setValue(2);
        idle();
        assertEquals(Arrays.asList(1, 2), seen);
        // The exception does not reach the test through idle, and the monitor's active flag is
        // left false.
        assertFalse(monitor.active);

        source.setValue(3);
        idle();
        assertEquals(Arrays.asList(1, 2), seen);
    }
}
