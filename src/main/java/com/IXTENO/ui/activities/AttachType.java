/*
 * Holds the only attach type value, 1, and getValues returns a copy of the array so callers cannot
 * change VALUES.
 */
package com.IXTENO.ui.activities;

final class AttachType
{
    public static final int DEFAULT;
    private static final int[] VALUES;
    
    static {
        DEFAULT = 1;
        VALUES = new int[] { AttachType.DEFAULT };
    }
    
    public static int[] getValues() {
        return AttachType.VALUES.clone();
    }
}
