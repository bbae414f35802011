/*
 * Key for TimestampScheduler's cache of TimeObservable objects. Lookups build it from raw values,
 * and inserts and removals build it from an existing observable. Two keys match when the seconds
 * are equal and the formatter is the very same instance.
 */
package com.IXTENO.util.timestamp;

final class ObservableKey {
    private final long timestampSeconds;
    private final TimestampFormatter formatter;

    public ObservableKey(long timestampSeconds, TimestampFormatter formatter) {
        this.timestampSeconds = timestampSeconds;
        this.formatter = formatter;
    }

    public ObservableKey(TimeObservable observable) {
        this.timestampSeconds = observable.timestampSeconds;
        this.formatter = observable.formatter;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result;
        if(this == o) {
            result = true;
        } else if(!(o instanceof ObservableKey)) {
            result = false;
        } else {
            ObservableKey other = (ObservableKey)o;
            result = this.timestampSeconds == other.timestampSeconds && this.formatter == other.formatter;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // The cast truncates the seconds to int before the multiply, so distant timestamps can
        // share a hash; equals still tells them apart.
        return (int)this.timestampSeconds * 31 + this.formatter.hashCode();
    }
}
