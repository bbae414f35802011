// Stand-in for the hardware-menu-button callback of the app's SlidingMenu fork (not served).
package com.slidingmenu.lib.a;

/** Called when the device's menu key is pressed in a sliding-menu activity. */
public interface b {
    void a();
}
