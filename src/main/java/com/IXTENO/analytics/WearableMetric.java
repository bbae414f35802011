/*
 * Labels for wearable usage metrics; toString returns the label.
 */
package com.IXTENO.analytics;

public enum WearableMetric
{
    WearableConnected("Wearable Number of Connected Devices"),
    WearableQuickReplies("Wearable Number of replies"),
    WearableQuickRepliesInGroup("Wearable Number of replies In Group");

    private String label;

    WearableMetric(final String label)
    {
        this.label = label;
    }

    @Override
    public final String toString()
    {
        return label;
    }
}
