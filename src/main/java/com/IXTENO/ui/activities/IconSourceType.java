package com.IXTENO.ui.activities;

/**
 * The kinds of row in the profile icon source list, as the 1-based type numbers that AttachOption
 * carries and ProfileIconSourceSwitchMap turns into click cases.
 */
final class IconSourceType {
    /** Pick a picture from the gallery. */
    static final int PICTURE = 1;
    /** Choose one of the sample (default) icons. */
    static final int SAMPLE_PICTURE = 2;

    private IconSourceType() {
    }

    /** All type numbers, in order; the switch map is sized by their count. */
    static int[] values() {
        return new int[] { PICTURE, SAMPLE_PICTURE };
    }
}
