/*
 * Defines three priority levels, each with a string resource for display and a fixed text label.
 * fromLabel maps a stored label back to its level.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;

import java.util.Hashtable;

public enum PriorityLevel {
    LOW(R.string.group_add_list_item_priority_low, "Low"),
    NORMAL(R.string.group_add_list_item_priority_normal, "Normal"),
    HIGH(R.string.group_add_list_item_priority_high, "High");

    private static final Hashtable<String, PriorityLevel> labelLookup = new Hashtable<>();
    public final int labelRes;
    public final String label;

    static {
        // The static block runs after all three constants exist, so every level is in the lookup
        // under its exact label.
        for (PriorityLevel level : values()) {
            labelLookup.put(level.label, level);
        }
    }

    private PriorityLevel(int labelRes, String label) {
        this.labelRes = labelRes;
        this.label = label;
    }

    public static PriorityLevel fromLabel(String label2) {
        // Matching is case-sensitive: "High" gives HIGH, but "high" or any unknown label gives
        // NORMAL. A null label throws NullPointerException, since Hashtable rejects null keys.
        PriorityLevel level = labelLookup.get(label2);
        return level == null ? NORMAL : level;
    }
}
