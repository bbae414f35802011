package com.IXTENO.ui;

/**
 * What a ProfilePinView shows, kept as int constants. 0 is not a state: it means that none has
 * been set yet. ProfilePinView.setState looks each value up in PinStateSwitchMap.
 */
public final class PinState {
    /**
     * The regular PIN with copy and share; copying gives the PIN in upper case.
     */
    public static final int REGULAR = 1;
    /**
     * No PIN to show: everything hidden.
     */
    public static final int NO_PIN = 2;
    /**
     * A custom PIN is allowed but not created yet: the not-created text, as the layout has it.
     */
    public static final int NOT_SET = 3;
    /**
     * The user's own custom PIN, with copy and share.
     */
    public static final int SET = 4;
    /**
     * A contact's custom PIN while the user is not entitled to one: the link to get one and the
     * icon are shown.
     */
    public static final int NOT_ENTITLED = 5;
    /**
     * A contact's custom PIN while the user is entitled to one.
     */
    public static final int ENTITLED = 6;
    /**
     * The custom PIN is being restored: a message with progress.
     */
    public static final int RESTORING = 7;
    /**
     * No custom PIN subscription: the not-created text with the not-subscribed message.
     */
    public static final int UNAVAILABLE = 8;
    public static final int NONE = 0;
    private static final int[] VALUES = {REGULAR, NO_PIN, NOT_SET, SET, NOT_ENTITLED, ENTITLED, RESTORING, UNAVAILABLE};

    private PinState() {
    }

    public static int[] values() {
        return VALUES.clone();
    }
}
