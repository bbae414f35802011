// Stand-in for the base activity of the app's SlidingMenu fork (not served), the one its screens
// with a sliding menu extend. Written from the app's calls: it is one of the app's BaseActivity
// screens (its lifecycle callbacks come from there), puts a SlidingMenu behind the content, and
// calls the menu-key and menu open/close callbacks.
package com.slidingmenu.lib.a;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.ui.activities.BaseActivity;
import com.IXTENO.ui.lifecycle.ActivityLifecycleCallbacks;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.i;
import com.slidingmenu.lib.k;

/**
 * An activity with a SlidingMenu, reached through {@link #slidingMenuHelper}.
 */
public class a extends BaseActivity {

    /** Made once the activity has its context, which the menu's views need. */
    public SlidingActivityHelper slidingMenuHelper;
    private b menuKeyListener;
    private i menuClosedListener;
    private k menuOpenedListener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        slidingMenuHelper = new SlidingActivityHelper(new SlidingMenu(this));
        slidingMenuHelper.slidingMenu.onMenuOpen = new Runnable() {
            @Override
            public void run() {
                if (menuOpenedListener != null) {
                    menuOpenedListener.a();
                }
            }
        };
        slidingMenuHelper.slidingMenu.onMenuClose = new Runnable() {
            @Override
            public void run() {
                if (menuClosedListener != null) {
                    menuClosedListener.a();
                }
            }
        };
    }

    /** Registers a lifecycle callback; one already registered is not added twice. */
    public final void a(ActivityLifecycleCallbacks callback) {
        addCallback(callback);
    }

    /** Opens the menu, animated. */
    public void showMenu() {
        slidingMenuHelper.slidingMenu.showMenu(true);
    }

    /** Sets the view shown behind the content: the menu. */
    public void setBehindContentView(View view) {
        slidingMenuHelper.slidingMenu.setMenu(view);
        attachMenu();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        attachMenu();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        attachMenu();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        attachMenu();
    }

    /** Puts the menu in the window over the content, once more after each new content view. */
    private void attachMenu() {
        SlidingMenu menu = slidingMenuHelper.slidingMenu;
        if (menu.getParent() != null) {
            ((ViewGroup) menu.getParent()).removeView(menu);
        }
        addContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The callback for the device's menu key; null removes it. */
    public void setMenuListener(b listener) {
        menuKeyListener = listener;
    }

    /** Called each time the menu closes; null removes it. */
    public void setMenuListener(i listener) {
        menuClosedListener = listener;
    }

    /** Called each time the menu opens; null removes it. */
    public void setMenuListener(k listener) {
        menuOpenedListener = listener;
    }

    /** The menu key goes to the menu-key callback when there is one. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && menuKeyListener != null) {
            menuKeyListener.a();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
