/*
 * Names the two task states plus Unspecified and converts between constants and labels; fromLabel
 * accepts only "Pending" and "Completed" exactly and returns Unspecified for any other input, null
 * included.
 */
package com.IXTENO.group;

public enum TaskStatus {
    Pending("Pending"),
    Completed("Completed"),
    Unspecified("");

    private final String label;

    private TaskStatus(String label)
    {
        this.label = label;
    }

    public static TaskStatus fromLabel(String label)
    {
        if("Pending".equals(label)) {
            return Pending;
        } else if("Completed".equals(label)) {
            return Completed;
        }
        return Unspecified;
    }

    @Override
    public final String toString() {
        return label;
    }
}
