package com.IXTENO.ui.dialogs;

/**
 * Line modes of a payment menu item, kept as int constants.
 */
public final class LineMode {
    /**
     * Only SINGLE_LINE changes how a payment title is laid out.
     */
    public static final int SINGLE_LINE = 1;
    public static final int MULTI_LINE = 2;
    private static final int[] VALUES = {SINGLE_LINE, MULTI_LINE};

    protected LineMode() {
    }
}
