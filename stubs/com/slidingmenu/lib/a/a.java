// Stand-in for the base activity of the app's SlidingMenu fork (not served), the one its screens
// with a sliding menu extend. Written from the app's calls: it puts a SlidingMenu behind the
// content, passes the activity's lifecycle to the registered callbacks, and calls the menu-key
// and menu open/close callbacks.
package com.slidingmenu.lib.a;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.IXTENO.ui.lifecycle.ActivityLifecycleCallbacks;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.i;
import com.slidingmenu.lib.k;

import java.util.ArrayList;

/**
 * An activity with a SlidingMenu, reached through {@link #slidingMenuHelper}. Registered
 * lifecycle callbacks hear of create, start, resume, pause, result and state save and restore, in
 * the order they were added.
 */
public class a extends FragmentActivity {

    public final SlidingActivityHelper slidingMenuHelper;
    private final ArrayList<ActivityLifecycleCallbacks> callbacks = new ArrayList<ActivityLifecycleCallbacks>();
    private b menuKeyListener;
    private i menuClosedListener;
    private k menuOpenedListener;

    public a() {
        // The menu needs a context: it is the activity itself, usable once attached.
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
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Sets the view shown behind the content: the menu. */
    public void setBehindContentView(View view) {
        slidingMenuHelper.slidingMenu.setMenu(view);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ActivityLifecycleCallbacks callback : new ArrayList<ActivityLifecycleCallbacks>(callbacks)) {
            callback.onActivityCreated(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityLifecycleCallbacks callback : new ArrayList<ActivityLifecycleCallbacks>(callbacks)) {
            callback.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityLifecycleCallbacks callback : new ArrayList<ActivityLifecycleCallbacks>(callbacks)) {
            callback.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityLifecycleCallbacks callback : new ArrayList<ActivityLifecycleCallbacks>(callbacks)) {
            callback.onActivityPaused(this);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (ActivityLifecycleCallbacks callback : new ArrayList<ActivityLifecycleCallbacks>(callbacks)) {
            callback.onActivityCreatedWithState(this, savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ActivityLifecycleCallbacks callback : new ArrayList<ActivityLifecycleCallbacks>(callbacks)) {
            callback.onActivitySaveState(this, outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityLifecycleCallbacks callback : new ArrayList<ActivityLifecycleCallbacks>(callbacks)) {
            callback.onActivityResult(this, requestCode, resultCode);
        }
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
