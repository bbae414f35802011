// Stand-in for the SlidingMenu widget (a modified fork of jfeinstein10's SlidingMenu) that the app
// bundled; the fork is not served. Written from the app's calls: it keeps the menu's state and
// settings, lays the menus over the content (hidden until the menu opens) and tells the listeners
// when the menu opens and closes, without drawing a slide.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A content view with a menu behind it. The menu is either showing or not; showMenu and
 * showContent switch between the two and call the listeners on a change.
 */
public class SlidingMenu extends FrameLayout {

    /** Called when the menu has opened. */
    public interface OnOpenedListener {
        void onOpened();
    }

    /** Called when the menu has closed. */
    public interface OnClosedListener {
        void onClosed();
    }

    /** Called when the menu is about to close. */
    public interface OnCloseListener {
        void onClose();
    }

    private int mode;
    private int touchModeAbove;
    private int behindWidth;
    private int shadowWidth;
    private int shadowDrawable;
    private float behindScrollScale;
    private float fadeDegree;
    private boolean menuShowing;
    private boolean touchInterceptEnabled = true;
    private boolean slidingEnabled = true;
    private View menu;
    private View secondaryMenu;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;
    private OnCloseListener closeListener;
    /** Told when the menu opens (the touch intercept is wanted) and when it closes (not wanted). */
    public Runnable onMenuOpen;
    public Runnable onMenuClose;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** Sets the view shown behind the content. */
    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        addHidden(view);
    }

    /** A menu is a child of this view, shown only while the menu is open. */
    private void addHidden(View view) {
        view.setVisibility(menuShowing && view == menu ? VISIBLE : GONE);
        addView(view);
    }

    public View getMenu() {
        return menu;
    }

    /** Inflates the secondary menu from a layout resource. */
    public void setSecondaryMenu(int layoutRes) {
        if (secondaryMenu != null) {
            removeView(secondaryMenu);
        }
        secondaryMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addHidden(secondaryMenu);
    }

    public View getSecondaryMenu() {
        return secondaryMenu;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = resId;
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
    }

    public int getBehindWidth() {
        return behindWidth;
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Whether a touch on the content may open or close the menu. */
    public void setTouchInterceptEnabled(boolean enabled) {
        touchInterceptEnabled = enabled;
    }

    public boolean isTouchInterceptEnabled() {
        return touchInterceptEnabled;
    }

    /** Whether the menu can be slid open at all; while disabled, showMenu does nothing. */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /** Opens the menu; the opened listener hears of it when it was closed. */
    public void showMenu(boolean animate) {
        open(menu);
    }

    /** Opens the secondary menu (the right one of a LEFT_RIGHT menu) instead of the menu. */
    public void showSecondaryMenu(boolean animate) {
        open(secondaryMenu);
    }

    private void open(View shown) {
        if (menuShowing || !slidingEnabled) {
            return;
        }
        menuShowing = true;
        if (shown != null) {
            shown.setVisibility(VISIBLE);
        }
        if (onMenuOpen != null) {
            onMenuOpen.run();
        }
        if (openedListener != null) {
            openedListener.onOpened();
        }
    }

    /** Closes the menu and shows the content; the close listeners hear of it when it was open. */
    public void showContent(boolean animate) {
        if (!menuShowing) {
            return;
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
        menuShowing = false;
        for (View shown : new View[] {menu, secondaryMenu}) {
            if (shown != null) {
                shown.setVisibility(GONE);
            }
        }
        if (onMenuClose != null) {
            onMenuClose.run();
        }
        if (closedListener != null) {
            closedListener.onClosed();
        }
    }

    /** Opens the menu when it is closed, else closes it. */
    public void toggle(boolean animate) {
        if (menuShowing) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }
}
