package com.IXTENO.ui;

import android.view.animation.Animation;

/**
 * Listens to the shared fade-out of a left tab (groups, invites, channels or shop). When the tab
 * has faded out, the left menu tab takes its place again.
 */
final class TabFadeOutListener implements Animation.AnimationListener {
    final MainTabBarView tabBar;

    TabFadeOutListener(MainTabBarView tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // 7 is the left menu holder; setLeftTabVisibility leaves only it visible among the left tabs.
        tabBar.setLeftTabVisibility(7);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
