/*
 * Tests DerivedValue and SwitchingValue against an ObservableField source that starts at 3. The
 * parity value computes source % 2 and counts its compute calls, while the counter observer counts
 * notices. The lazy case recomputes on each source change and notifies only when the result
 * differs; the eager case notifies at once and defers the compute to the next read.
 */
package com.IXTENO.async;

import static org.junit.Assert.assertEquals;

import com.google.common.base.Optional;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Derived values recompute from the observables they read, and tell their observers of changes.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivedValueTest {
    private final ObservableField<Integer> source = new ObservableField<Integer>(3);
    private final AtomicInteger computes = new AtomicInteger();
    private final AtomicInteger notified = new AtomicInteger();
    private final Observer counter = new Observer() {
        @Override
        public void onChange() {
            notified.incrementAndGet();
        }
    };

    private DerivedValue<Integer> parity() {
        return new DerivedValue<Integer>() {
            @Override
            protected Integer compute() {
                computes.incrementAndGet();
                // 3 % 2 gives 1; 5 and 7 also give 1, and 6 gives 0.
                return source.getValue() % 2;
            }
        };
    }

    @Test
    public void lazyValueRecomputesOnChangeAndNotifiesOnlyWhenTheResultDiffers() {
        DerivedValue<Integer> parity = parity();
        parity.addObserver(counter);
        assertEquals(Integer.valueOf(1), parity.getValue());
        assertEquals(Integer.valueOf(1), parity.getValue());
        // The second read uses the cached result, so compute ran once.
        assertEquals(1, computes.get());

        source.setValue(5);              // still odd: recomputed, observers not told
        assertEquals(2, computes.get());
        assertEquals(0, notified.get());

        source.setValue(6);
        assertEquals(1, notified.get());
        assertEquals(Integer.valueOf(0), parity.getValue());
        // The change to 6 already recomputed, so this read adds no compute of its own.
        assertEquals(3, computes.get());
    }

    @Test
    public void eagerValueNotifiesAtOnceAndRecomputesOnTheNextRead() {
        DerivedValue<Integer> parity = parity();
        // eager is set before the observer is added and before the first read.
        parity.eager = true;
        parity.addObserver(counter);
        parity.getValue();

        source.setValue(5);
        assertEquals(1, notified.get());
        // The notice came without a compute: the count is still the one from the first read.
        assertEquals(1, computes.get());
        source.setValue(7);              // no read since the last change: no second notice
        assertEquals(1, notified.get());
        assertEquals(Integer.valueOf(1), parity.getValue());
        assertEquals(2, computes.get());
    }

    @Test
    public void disposedValueNoLongerFollowsItsSource() {
        DerivedValue<Integer> parity = parity();
        parity.getValue();
        parity.dispose();
        source.setValue(6);
        // After dispose the last computed 1 stays, even though 6 is even.
        assertEquals(Integer.valueOf(1), parity.getValue());
    }

    @Test
    public void switchingValueFollowsItsSourceOrFallsBackToTheConstant() {
        // -1 is the value reported whenever no source is set.
        SwitchingValue<Integer> value = new SwitchingValue<Integer>(-1);
        value.addObserver(counter);
        assertEquals(Integer.valueOf(-1), value.getValue());

        value.setSource(Optional.<Value<Integer>>of(source));
        assertEquals(Integer.valueOf(3), value.getValue());
        source.setValue(4);
        assertEquals(Integer.valueOf(4), value.getValue());

        value.setSource(Optional.<Value<Integer>>absent());
        assertEquals(Integer.valueOf(-1), value.getValue());
        int before = notified.get();
        source.setValue(8);              // the old source is no longer followed
        assertEquals(before, notified.get());
    }
}
