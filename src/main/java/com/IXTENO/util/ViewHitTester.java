package com.IXTENO.util;

import android.view.View;

/**
 * Tells whether a touch, in screen coordinates (MotionEvent.getRawX and getRawY), falls on a view.
 */
public final class ViewHitTester {

    private ViewHitTester() {
    }

    /**
     * True when the screen point lies within the view's bounds as laid out on screen; the left and
     * top edges are inside, the right and bottom edges outside.
     */
    public static boolean isPointInside(int x, int y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
