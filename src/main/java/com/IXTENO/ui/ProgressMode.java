package com.IXTENO.ui;

/**
 * The two layouts of AudioProgressBar, numbered as its layout_type attribute gives them: 0 is the
 * recording bar (the default) and 1 the draggable playback bar.
 */
final class ProgressMode {
    static final int RECORD = 0;
    static final int PLAYBACK = 1;

    private ProgressMode() {
    }

    /**
     * All modes, indexed by the attribute's value.
     */
    static int[] values() {
        return new int[] {RECORD, PLAYBACK};
    }
}
