package com.IXTENO.ui;

// Switch map from pin states to the cases of ProfilePinView.setState
final class PinStateSwitchMap {
    static final int[] cases = new int[PinState.values().length];

    static {
        // Slot state - 1 holds the case number; UNAVAILABLE stays 0 and takes the default case.
        cases[PinState.NO_PIN - 1] = 1;
        cases[PinState.NOT_SET - 1] = 2;
        cases[PinState.REGULAR - 1] = 3;
        cases[PinState.SET - 1] = 4;
        cases[PinState.NOT_ENTITLED - 1] = 5;
        cases[PinState.ENTITLED - 1] = 6;
        cases[PinState.RESTORING - 1] = 7;
    }

    private PinStateSwitchMap() {
    }
}
