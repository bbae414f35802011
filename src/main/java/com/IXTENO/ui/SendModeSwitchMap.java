package com.IXTENO.ui;

// Switch map from send mode values to the animation cases of ActivityTransition
final class SendModeSwitchMap {
    static final int[] VALUES;

    static {
        VALUES = new int[SendMode.getValues().length];
        // Slot mode - 1 holds the case number: 1 bottom-up, 2 slide from the right, 3 none.
        VALUES[SendMode.FOOTER - 1] = 1;
        VALUES[SendMode.DEFAULT - 1] = 2;
        VALUES[SendMode.NONE - 1] = 3;
    }

    private SendModeSwitchMap() {
    }
}
