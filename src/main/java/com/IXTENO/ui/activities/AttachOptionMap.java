package com.IXTENO.ui.activities;

// Switch map from attach type values to case numbers
final class AttachOptionMap
{
    static final int[] MAP;
    
    static {
        MAP = new int[AttachType.getValues().length];
        try {
            // DEFAULT is 1, so slot 0 maps to case 1. Any other slot stays 0 and falls through to
            // the default case.
            AttachOptionMap.MAP[AttachType.DEFAULT - 1] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
