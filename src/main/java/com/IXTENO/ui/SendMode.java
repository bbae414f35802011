package com.IXTENO.ui;

/**
 * Transition modes of an activity's enter and exit animations, kept as int constants. 0 is not a
 * mode: it means that none has been chosen yet.
 */
public final class SendMode {
    /**
     * Up from the bottom on enter, down to the bottom on exit; screens with a footer action bar.
     */
    public static final int FOOTER = 1;
    /**
     * In from the right on enter, out to the right on exit.
     */
    public static final int DEFAULT = 2;
    /**
     * No animation.
     */
    public static final int NONE = 3;
    private static final int[] VALUES = {FOOTER, DEFAULT, NONE};

    private SendMode() {
    }

    public static int[] getValues() {
        // Returns a copy, so callers cannot alter VALUES. SendModeSwitchMap sizes its table from
        // this length.
        return VALUES.clone();
    }
}
