/*
 * Builds a bottom tab bar, keeping one holder per integer tab id (container, label, icon, badge)
 * and storing that id as each container's tag so a single onClick can serve every tab. Clicks on
 * ids 2, 4, 5, 6 and 7 are all routed to 7. selectTab moves the activated state to the view tagged
 * with the new id. For 2, 4, 5 and 6 it also shows only that tab among the shared left slots,
 * fades its icon and label in, and schedules an overflow-icon update on the next pre-draw. Moving
 * back to 0, 1 or 3 fades the previous left tab out. The listener hears every selectTab call.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;

import java.util.HashMap;

// Tab ids: 0 chats, 1 contacts, 2 groups, 3 updates, 4 invites, 5 channels, 6 shop, 7 left menu, 8 overflow
public class MainTabBarView extends LinearLayout implements View.OnClickListener {

    /**
     * Maps a tab id to its holder; the get* methods return null for any id not put here.
     */
    private final HashMap<Integer, MainTabViewHolder> tabViews = new HashMap<Integer, MainTabViewHolder>();
    /**
     * Filled once in the constructor with the screen x and y of the invites overflow icon; the
     * field is package-visible.
     */
    final int[] overflowLocation = new int[2];
    /**
     * Pixel size read from a dimension resource in the constructor.
     */
    int overflowIconOffset = 0;

    private TabSelectionListener tabClickListener = null;

    /**
     * Starts at 0 and changes only in selectTab, and never to 7 or 8, so it always names a real
     * content tab.
     */
    private int selectedTab = 0;

    private final ImageView invitesOverflowIcon;

    private final ImageView channelsOverflowIcon;

    /**
     * Pixel width of the overflow drawable's bitmap; the cast throws ClassCastException if that
     * drawable is not a BitmapDrawable.
     */
    final int overflowIconWidth; // width of the tab overflow icon

    private final ImageView groupsOverflowIcon;
    private final ImageView shopOverflowIcon;

    /**
     * One Animation per direction is shared by the icon and the label of whichever tab animates;
     * both run for 200 ms after a 150 ms delay.
     */
    private final Animation fadeInAnimation;
    private final Animation fadeOutAnimation;

    public MainTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_main_tab_bar, this, true);

        final MainTabViewHolder chats = new MainTabViewHolder(this, (byte) 0);
        final MainTabViewHolder contacts = new MainTabViewHolder(this, (byte) 0);
        final MainTabViewHolder groups = new MainTabViewHolder(this, (byte) 0);
        final MainTabViewHolder invites = new MainTabViewHolder(this, (byte) 0);
        final MainTabViewHolder channels = new MainTabViewHolder(this, (byte) 0);
        final MainTabViewHolder updates = new MainTabViewHolder(this, (byte) 0);
        final MainTabViewHolder shop = new MainTabViewHolder(this, (byte) 0);
        final MainTabViewHolder leftMenu = new MainTabViewHolder(this, (byte) 0);
        final MainTabViewHolder overflow = new MainTabViewHolder(this, (byte) 0);

        // setTag stores an autoboxed Integer; onClick casts it back and findViewWithTag matches it
        // with equals.
        chats.container = (RelativeLayout) findViewById(R.id.tab_chats);
        chats.container.setOnClickListener(this);
        chats.container.setTag(0);
        chats.label = (TextView) findViewById(R.id.chats_label);
        chats.icon = (ImageView) findViewById(R.id.chats_icon);
        chats.badge = (ImageView) findViewById(R.id.chats_badge);

        contacts.container = (RelativeLayout) findViewById(R.id.tab_contacts);
        contacts.container.setOnClickListener(this);
        contacts.container.setTag(1);
        contacts.label = (TextView) findViewById(R.id.contacts_label);
        contacts.icon = (ImageView) findViewById(R.id.contacts_icon);

        groups.container = (RelativeLayout) findViewById(R.id.tab_groups);
        groups.container.setOnClickListener(this);
        groups.container.setTag(2);
        groups.icon = (ImageView) findViewById(R.id.groups_icon);
        groups.label = (TextView) findViewById(R.id.groups_label);

        invites.container = (RelativeLayout) findViewById(R.id.tab_invites);
        invites.container.setOnClickListener(this);
        invites.container.setTag(4);
        invites.label = (TextView) findViewById(R.id.invites_label);
        invites.icon = (ImageView) findViewById(R.id.invites_icon);
        invites.badge = (ImageView) findViewById(R.id.invites_badge);

        channels.container = (RelativeLayout) findViewById(R.id.tab_channels);
        channels.container.setOnClickListener(this);
        channels.container.setTag(5);
        channels.label = (TextView) findViewById(R.id.channels_label);
        channels.icon = (ImageView) findViewById(R.id.channels_icon);
        channels.badge = (ImageView) findViewById(R.id.channels_badge);

        updates.container = (RelativeLayout) findViewById(R.id.tab_updates);
        updates.container.setOnClickListener(this);
        updates.container.setTag(3);
        updates.label = (TextView) findViewById(R.id.updates_label);
        updates.icon = (ImageView) findViewById(R.id.updates_icon);
        updates.badge = (ImageView) findViewById(R.id.updates_badge);

        shop.container = (RelativeLayout) findViewById(R.id.tab_shop);
        shop.container.setOnClickListener(this);
        shop.container.setTag(6);
        shop.label = (TextView) findViewById(R.id.shop_label);
        shop.icon = (ImageView) findViewById(R.id.shop_icon);
        shop.badge = (ImageView) findViewById(R.id.shop_badge);

        // The left menu holder gets no label, so getTabLabel(7) returns null.
        leftMenu.container = (RelativeLayout) findViewById(R.id.tab_leftmenu);
        leftMenu.container.setOnClickListener(this);
        leftMenu.container.setTag(7);
        leftMenu.icon = (ImageView) findViewById(R.id.leftmenu_icon);
        leftMenu.badge = (ImageView) findViewById(R.id.leftmenu_badge);

        // The overflow holder gets no badge; contacts and groups also have none.
        overflow.container = (RelativeLayout) findViewById(R.id.tab_overflow);
        overflow.container.setOnClickListener(this);
        overflow.container.setTag(8);
        overflow.label = (TextView) findViewById(R.id.overflow_label);
        overflow.icon = (ImageView) findViewById(R.id.overflow_icon);

        // Fetch overlays
        invitesOverflowIcon = (ImageView) findViewById(R.id.leftmenu_icon_invites_overflow);
        channelsOverflowIcon = (ImageView) findViewById(R.id.leftmenu_icon_channels_overflow);
        groupsOverflowIcon = (ImageView) findViewById(R.id.leftmenu_icon_groups_overflow);
        shopOverflowIcon = (ImageView) findViewById(R.id.leftmenu_icon_shop_overflow);

        invitesOverflowIcon.getLocationOnScreen(overflowLocation);

        // Width in pixels of the overflow drawable, as noted on the field.
        overflowIconWidth = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_tab_taboverflow)).getBitmap().getWidth();
        overflowIconOffset = getResources().getDimensionPixelSize(R.dimen.tab_bar_overflow_icon_offset);

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(200);
        fadeInAnimation.setStartOffset(150);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(200);
        fadeOutAnimation.setStartOffset(150);

        // The keys must match the tags set above, because selectTab finds views by tag but finds
        // holders by key.
        tabViews.put(0, chats);
        tabViews.put(1, contacts);
        tabViews.put(2, groups);
        tabViews.put(4, invites);
        tabViews.put(5, channels);
        tabViews.put(3, updates);
        tabViews.put(6, shop);
        tabViews.put(7, leftMenu);
        tabViews.put(8, overflow);

        // No listener exists yet, so nothing is notified. selectedTab is already 0, so chats is
        // deactivated and then reactivated, and case 0 starts no animation.
        selectTab(0);
    }

    public final void selectTab(final int tabId) {
        if (tabId != 8 && tabId != 7) { // overflow and left menu don't change the selection
            // Clears the activated state on the previously selected container before the new one
            // is activated.
            View selectedView = findViewWithTag(selectedTab);
            if (selectedView != null) {
                selectedView.setActivated(false);
            }

            View selectView = findViewWithTag(tabId);
            if (selectView != null) {
                selectView.setActivated(true);
            }

            // The switch runs before selectedTab is updated, so selectedTab here still holds the
            // old tab. For example, going from 4 to 0 fades out tab 4 and hides the invites
            // overflow icon.
            switch (tabId) {
                case 0:
                case 1:
                case 3:
                    // If the previous tab was 0, 1 or 3, none of these branches match and nothing
                    // is animated.
                    if (selectedTab == 4) {
                        // Fade out the previously shown left tab
                        animateTab(selectedTab, false);
                        setOverflowIconOnPreDraw((ViewGroup) getTabView(4), invitesOverflowIcon, false);
                    } else if (selectedTab == 5) {
                        animateTab(selectedTab, false);
                        setOverflowIconOnPreDraw((ViewGroup) getTabView(5), channelsOverflowIcon, false);
                    } else if (selectedTab == 2) {
                        animateTab(selectedTab, false);
                        setOverflowIconOnPreDraw((ViewGroup) getTabView(2), groupsOverflowIcon, false);
                    } else if (selectedTab == 6) {
                        animateTab(selectedTab, false);
                        setOverflowIconOnPreDraw((ViewGroup) getTabView(6), shopOverflowIcon, false);
                    }

                    break;

                // Cases 2, 4, 5 and 6 follow one pattern: show only this left slot, fade its icon
                // and label in, then show its overflow icon on the next pre-draw.
                case 2:
                    setLeftTabVisibility(tabId);
                    animateTab(tabId, true);
                    setOverflowIconOnPreDraw((ViewGroup) getTabView(2), groupsOverflowIcon, true);
                    break;

                case 4:
                    setLeftTabVisibility(tabId);
                    animateTab(tabId, true);
                    setOverflowIconOnPreDraw((ViewGroup) getTabView(4), invitesOverflowIcon, true);
                    break;

                case 5:
                    setLeftTabVisibility(tabId);
                    animateTab(tabId, true);
                    setOverflowIconOnPreDraw((ViewGroup) getTabView(5), channelsOverflowIcon, true);
                    break;

                case 6:
                    setLeftTabVisibility(tabId);
                    animateTab(tabId, true);
                    setOverflowIconOnPreDraw((ViewGroup) getTabView(6), shopOverflowIcon, true);
                    break;
                default:
                    break;
            }

            // Ids 7 and 8 skip this whole block, so the left menu and overflow never become
            // selectedTab.
            selectedTab = tabId;
        }

        // Notified for every id, including 7, 8 and ids with no holder.
        if (tabClickListener != null) {
            tabClickListener.onTabSelected(tabId);
        }
    }

    /**
     * Returns null both for an unmapped id and for a holder with no label, such as 7.
     */
    public final TextView getTabLabel(final int tabId) {
        return tabViews.get(tabId) != null ? tabViews.get(tabId).label : null;
    }

    public final View getTabView(final int tabId) {
        return tabViews.get(tabId) != null ? tabViews.get(tabId).container : null;
    }

    public final ImageView getTabIcon(final int tabId) {
        return tabViews.get(tabId) != null ? tabViews.get(tabId).icon : null;
    }

    /**
     * Tabs 1, 2 and 8 fall to default because their holders have no badge; calling setVisibility
     * on their null badge would throw.
     */
    public void setBadgeEnabled(final int tab, final boolean enabled) {
        final MainTabViewHolder viewHolder = tabViews.get(tab);
        if (viewHolder != null) {
            switch (tab) {
                case 0:
                // INVISIBLE keeps the badge's space in the layout; these two tabs also call
                // invalidate.
                case 3:
                    viewHolder.badge.setVisibility(enabled ? VISIBLE : INVISIBLE);
                    viewHolder.badge.invalidate();
                    break;
                case 4:
                case 6:
                case 7:
                    viewHolder.badge.setVisibility(enabled ? VISIBLE : INVISIBLE);
                    break;
                case 5:
                    // GONE collapses the channels badge's space, unlike the other tabs.
                    viewHolder.badge.setVisibility(enabled ? VISIBLE : GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Exactly one of slots 2, 4, 5, 6 and 7 ends up VISIBLE when clickedId is one of them; any
     * other id, such as 0, hides all five.
     */
    public void setLeftTabVisibility(final int clickedId) {
        getTabView(2).setVisibility((clickedId == 2) ? VISIBLE : GONE);
        getTabView(4).setVisibility((clickedId == 4) ? VISIBLE : GONE);
        getTabView(5).setVisibility((clickedId == 5) ? VISIBLE : GONE);
        getTabView(6).setVisibility((clickedId == 6) ? VISIBLE : GONE);
        getTabView(7).setVisibility((clickedId == 7) ? VISIBLE : GONE);
    }

    public void setOnTabClickListener(TabSelectionListener listener) {
        tabClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Every container has an Integer tag set in the constructor, so this cast succeeds for
        // clicks on those views.
        int clickedId = ((Integer) view.getTag()).intValue();

        BbmLog.logGestureEvent("Clicked. ID: " + clickedId, MainTabBarView.class);

        // Handles left menu on main tab overflow behavior
        if (clickedId == 4 || clickedId == 2
                || clickedId == 7
                || clickedId == 5 || clickedId == 6) {
            // For example, a click on invites (tag 4) becomes selectTab(7): the selection stays as
            // it was and the listener receives 7.
            clickedId = 7;
        }

        selectTab(clickedId);
    }

    /**
     * Called only with 2, 4, 5 and 6, all of which have both an icon and a label; id 7 has no
     * label and would throw NullPointerException here.
     */
    private void animateTab(final int tabId, final boolean goingRight) {
        if (!goingRight) {
            // Setting a new listener replaces the previous one on the shared fade-out animation;
            // the fade-in animation gets no listener.
            fadeOutAnimation.setAnimationListener(new TabFadeOutListener(this));
        }

        // When goingRight is true the tab fades in, otherwise it fades out.
        getTabIcon(tabId).startAnimation(goingRight ? fadeInAnimation : fadeOutAnimation);
        getTabLabel(tabId).startAnimation(goingRight ? fadeInAnimation : fadeOutAnimation);
    }

    // Updates the overflow icon once the tab group is about to be drawn
    private void setOverflowIconOnPreDraw(ViewGroup viewGroup, final ImageView overflowIcon, final boolean visible) {
        // The listener is added to the container's ViewTreeObserver, so the update waits until
        // that container is next about to be drawn.
        viewGroup.getViewTreeObserver().addOnPreDrawListener(new TabIndicatorPreDrawListener(this, viewGroup, visible, overflowIcon));
    }
}
