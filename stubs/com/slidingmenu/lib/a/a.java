// Stand-in for the base activity of the app's SlidingMenu fork (not served), the one its screens
// with a sliding menu extend. Written from the app's calls: it puts a SlidingMenu behind the
// content, notifies the app's lifecycle callbacks as the app's BaseActivity does (each event under
// the same callback name), and calls the menu-key and menu open/close callbacks.
package com.slidingmenu.lib.a;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.IXTENO.ui.lifecycle.ActivityLifecycleCallbacks;
import com.IXTENO.ui.lifecycle.ActivityLifecycleRegistry;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.i;
import com.slidingmenu.lib.k;

import java.util.ArrayList;

/**
 * An activity with a SlidingMenu, reached through {@link #slidingMenuHelper}. Registered lifecycle
 * callbacks are notified in the order they were added, each event under the callback name that
 * com.IXTENO.ui.activities.BaseActivity uses for it.
 */
public class a extends FragmentActivity implements ActivityLifecycleRegistry {

    public final SlidingActivityHelper slidingMenuHelper;
    /** The registered lifecycle callbacks; a subclass may clear them before registering its own. */
    protected final ArrayList<ActivityLifecycleCallbacks> listeners = new ArrayList<ActivityLifecycleCallbacks>();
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
        addCallback(callback);
    }

    @Override
    public final void addCallback(ActivityLifecycleCallbacks callback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    @Override
    public final void removeCallback(ActivityLifecycleCallbacks callback) {
        listeners.remove(callback);
    }

    private ArrayList<ActivityLifecycleCallbacks> callbacks() {
        return new ArrayList<ActivityLifecycleCallbacks>(listeners);
    }

    /** Sets the view shown behind the content: the menu. */
    /** Opens the menu, animated. */
    public void showMenu() {
        slidingMenuHelper.slidingMenu.showMenu(true);
    }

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
        for (ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivityCreated(this);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivityCreatedWithState(this, savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivitySaveState(this, outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivityResult(this, requestCode, resultCode);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onAppExit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivityStarted(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onAppForeground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivityPaused(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onAppBackground();
        }
    }

    @Override
    public void finish() {
        super.finish();
        for (ActivityLifecycleCallbacks callback : callbacks()) {
            callback.onActivityResumed(this);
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
