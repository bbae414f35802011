/*
 * Lists the reminder lead times a task can carry, each with a display label, and resolves a label
 * back to its constant through a table built on first use.
 */
package com.IXTENO.group;

import java.util.Hashtable;

public enum TaskReminder {
    Never("Never"),
    _1DayBefore("1 day before"),
    _2DaysBefore("2 days before"),
    _3DaysBefore("3 days before"),
    _1WeekBefore("1 week before"),
    _2WeeksBefore("2 weeks before"),
    _3WeeksBefore("3 weeks before"),
    _1MonthBefore("1 month before"),
    Unspecified("");

    private final String label;

    private TaskReminder(String label)
    {
        this.label = label;
    }

    // Lazily built lookup from label to constant
    private static Hashtable<String, TaskReminder> labelToReminder;

    public static TaskReminder fromLabel(String label)
    {
        // Fills a local table first and assigns the field only once it holds every constant;
        // Unspecified's empty label is in it, so "" resolves to Unspecified by lookup.
        if(labelToReminder == null) {
            Hashtable<String, TaskReminder> ltr = new Hashtable<String, TaskReminder>();
            for(TaskReminder entry : values()) {
                ltr.put(entry.label, entry);
            }
            labelToReminder = ltr;
        }

        // Hashtable.get throws NullPointerException for a null key, so null skips the lookup; null
        // and any unmatched label, e.g. "2 months before", both end as Unspecified.
        TaskReminder reminder = label != null ? labelToReminder.get(label) : null;
        return reminder != null ? reminder : Unspecified;
    }

    @Override
    public final String toString() {
        return label;
    }
}
