// Stand-in for a callback interface of the app's SlidingMenu fork (not served): the activity
// calls it when the menu closes, so a screen can stop the menu taking touches.
package com.slidingmenu.lib;

public interface i {
    void a();
}
