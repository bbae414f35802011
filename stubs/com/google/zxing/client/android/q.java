// Stand-in for the scan-source kinds of ZXing's Barcode Scanner app (not served), kept as the int
// constants the app's code switches on.
package com.google.zxing.client.android;

public final class q {
    /** Started by another app's scan intent. */
    public static final int a = 1;
    /** Started from a product search link. */
    public static final int b = 2;
    /** Started from a web link that asks for the result back. */
    public static final int c = 3;
    /** Started with none of these. */
    public static final int d = 4;

    private q() {
    }

    /** All kinds, in order. */
    public static int[] a() {
        return new int[] {a, b, c, d};
    }
}
