package com.IXTENO.ui.activities;

// Maps icon source types to the cases of the item click switch.
final class ProfileIconSourceSwitchMap {
    static final int[] sourceTypeMap = new int[IconSourceType.values().length];

    static {
        try {
            // Entries stay 0 unless set here. A missing constant is skipped instead of failing
            // class initialization.
            sourceTypeMap[IconSourceType.PICTURE - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            sourceTypeMap[IconSourceType.SAMPLE_PICTURE - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
