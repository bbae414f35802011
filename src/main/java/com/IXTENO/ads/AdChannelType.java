package com.IXTENO.ads;

/**
 * The recognized types of ad channels.
 */
public enum AdChannelType
{
    /** The channel type. */
    Channel ("Channel"),

    /** The display type. */
    Display ("Display"),

    /** Unspecified channel type. */
    Unspecified ("");

    private final String label;

    AdChannelType(String aLabel)
    {
        label = aLabel;
    }

    public static AdChannelType fromLabel(String aLabel)
    {
        return Channel.label.equals(aLabel) ? Channel :
               Display.label.equals(aLabel) ? Display : Unspecified;
    }

    @Override
    public final String toString()
    {
        return label;
    }
}
