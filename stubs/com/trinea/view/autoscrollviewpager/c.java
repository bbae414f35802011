// Stand-in for a settings holder of the auto-scroll view pager the app bundled (Trinea's
// AutoScrollViewPager, renamed; not served).
package com.trinea.view.autoscrollviewpager;

/** Timing of the auto-scroll pager. */
public final class c {
    /** How long one page change takes, in milliseconds. */
    public static int b = 1000;

    private c() {
    }
}
