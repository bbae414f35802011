// Stand-in for a callback interface of the app's SlidingMenu fork (not served): the activity
// calls it when the menu opens, so a screen can let the menu take touches again.
package com.slidingmenu.lib;

public interface k {
    void a();
}
