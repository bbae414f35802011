/*
 * Lists task priority levels and maps them to and from their text labels; fromLabel matches High,
 * Normal and Low exactly, case-sensitively, and returns Unspecified for anything else, including
 * null and the empty string.
 */
package com.IXTENO.group;

public enum TaskPriority {
    High("High"),
    Normal("Normal"),
    Low("Low"),
    Unspecified("");

    private final String label;

    private TaskPriority(String label)
    {
        this.label = label;
    }

    public static TaskPriority fromLabel(String label)
    {
        if("High".equals(label)) {
            return High;
        } else if("Normal".equals(label)) {
            return Normal;
        } else if("Low".equals(label)) {
            return Low;
        }
        return Unspecified;
    }

    @Override
    public final String toString() {
        return label;
    }
}
