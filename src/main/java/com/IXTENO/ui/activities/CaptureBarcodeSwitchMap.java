/*
 * Builds a lookup table when the class loads: the value of each of the fields a to d of q selects
 * the slot one below it, and that slot receives case 1, 2, 3 or 4 respectively.
 */
package com.IXTENO.ui.activities;

/**
 * Maps the scanner's values to switch case indexes.
 */
public final class CaptureBarcodeSwitchMap {
    /**
     * The array is as long as the array returned by q.a(); any slot not assigned below stays 0.
     */
    public static final int[] switchMap = new int[com.google.zxing.client.android.q.a().length];

    static {
        // A missing field only leaves its slot at 0, because NoSuchFieldError is caught and
        // ignored.
        try {
            switchMap[com.google.zxing.client.android.q.a - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[com.google.zxing.client.android.q.b - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[com.google.zxing.client.android.q.c - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[com.google.zxing.client.android.q.d - 1] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
