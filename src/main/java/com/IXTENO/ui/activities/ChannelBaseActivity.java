/*
 * Abstract base screen that lists a channel's posts and offers a slide-out menu of channel
 * actions. onCreate builds the list, the action bar and the post dataset. onResume starts
 * ChannelDisplayTask, which waits until channelLoader holds a channel whose state is not MAYBE and
 * only then creates the adapter, so each lifecycle method that touches adapter checks it for null.
 * Menu picks, whether from menuListener or from activityCallbacks, all end in onSlideMenuSelected.
 * onActivityResult hands a returned intent to ChannelIntentTask, which waits on the same channel
 * state before reposting.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableDataset;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.ui.ChannelActionBar;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.channelpost.ChannelPostAdapter;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.OpenChannelDetailsClickListener;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ChannelBaseActivity
extends ChannelSlidingMenuActivity {
    public static int defaultLimit = 10;
    /**
     * Bound in onCreate and set back to null in onDestroy; ChannelDisplayTask attaches the adapter
     * to it.
     */
    ListView listView;
    /**
     * Stays null until ChannelDisplayTask first finds the channel loaded.
     */
    protected ChannelPostAdapter adapter;
    /**
     * Yields the ChannelInfo for getChannelUri through ChannelLoader.compute; both tasks read its
     * triState to decide whether the channel is ready.
     */
    protected final com.IXTENO.async.DerivedValue<ChannelInfo> channelLoader = new ChannelLoader(this);
    /**
     * On keyboard-shown it rebuilds the menu and opens the secondary menu, on reset it finishes
     * the activity, and an item id is passed to onSlideMenuSelected.
     */
    protected final PanelCallbacks activityCallbacks = new ChannelBaseCallbacks(this);
    protected FooterActionBar footerActionBar = null;
    protected List<SlidingMenuItemData> menuItems;
    /**
     * Passes the picked item's position field to onSlideMenuSelected as the item id.
     */
    protected final OnSlideMenuItemSelectedListener menuListener = new ChannelMenuItemListener(this);
    /**
     * Post dataset fetched in onCreate and handed to the adapter when ChannelDisplayTask creates
     * it; set to null in onDestroy.
     */
    protected LoadableDataset<ChannelPost> loader;
    protected SlidingMenuItemData slidingMenu;

    /**
     * Reopens the current channel through ChannelHelper; the invite menu item calls this.
     */
    protected void reloadChannel() {
        ChannelHelper.openChannel(this.getChannelUri(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only redraws rows that already exist, so a resume with an empty list skips this.
        if (this.listView.getChildCount() > 0) {
            this.listView.invalidateViews();
        }
        // Each resume starts a new task; its check returns false while the channel state is MAYBE,
        // and once it succeeds it creates or resumes the adapter.
        AutoMonitor.start(new ChannelDisplayTask(this));
    }

    @Override
    protected void onPause() {
        // Hides the keyboard, then pauses the adapter and releases its image loader before the
        // superclass pauses; if no adapter exists yet, only the keyboard is hidden.
        ToastUtil.hideKeyboard(this);
        if (this.adapter != null) {
            this.adapter.pause();
            this.adapter.releaseImageLoader();
        }
        super.onPause();
    }

    @Override
    public void finish() {
        // Clears the adapter's cache before the activity is finished.
        if (this.adapter != null) {
            this.adapter.clearCache();
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before findViewById, or the list lookup finds no view.
        this.setContentView(R.layout.activity_view_channel);
        // Removes the window background so only the layout's own views are drawn.
        this.getWindow().setBackgroundDrawable(null);
        this.listView = (ListView)this.findViewById(R.id.channel_post_list);
        ActionBar actionBar = this.getActionBar();
        // Registers the channel action bar as a callback, bound to the same channel URI the rest
        // of the screen uses.
        this.addCallback(new ChannelActionBar(this, actionBar, this.getChannelUri()));
        // A tap on the action bar's custom view opens the details for this channel.
        actionBar.getCustomView().setOnClickListener(new OpenChannelDetailsClickListener(this, this.getChannelUri()));
        // Fetched here so the dataset exists when ChannelDisplayTask builds the adapter.
        this.loader = Alaska.getMessageModel().getChannelPosts(this.getChannelUri(), true);
    }

    @Override
    protected void onDestroy() {
        // The superclass runs first; then the adapter's cache and image loader are released and
        // all three references are dropped, so later null checks skip adapter work.
        super.onDestroy();
        if (this.adapter != null) {
            this.adapter.clearCache();
            this.adapter.releaseImageLoader();
            this.adapter = null;
        }
        this.listView = null;
        this.loader = null;
    }

    protected void onSlideMenuSelected(int itemId) {
        // Each handled case first closes the menu with showContent(true) and then acts on the
        // channel URI; an id not listed here does nothing and leaves the menu open.
        switch (itemId) {
            case R.id.slide_menu_item_channels_channel_invite: {
                slidingMenuHelper.slidingMenu.showContent(true);
                this.reloadChannel();
                break;
            }
            case R.id.slide_menu_item_channels_channel_settings: {
                slidingMenuHelper.slidingMenu.showContent(true);
                ChannelHelper.openChannelSettings(this, this.getChannelUri());
                break;
            }
            case R.id.slide_menu_item_channels_remove_report_channel: {
                slidingMenuHelper.slidingMenu.showContent(true);
                ChannelHelper.sendChannelNotification(this.getChannelUri());
                break;
            }
            case R.id.slide_menu_item_channels_report_channel: {
                slidingMenuHelper.slidingMenu.showContent(true);
                ChannelHelper.confirmReportChannel(this, this.getChannelUri());
                break;
            }
            case R.id.slide_menu_item_channels_view_channel_profile: {
                slidingMenuHelper.slidingMenu.showContent(true);
                Intent intent = new Intent(this, ChannelDetailsActivity.class);
                intent.putExtra("bbm_channel_uri", this.getChannelUri());
                this.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Hides and locks only the item passed in; it is static and reads no activity state.
     */
    protected static void configureMenuItem(SlidingMenuItemData slidingMenuItemData) {
        slidingMenuItemData.setVisible(false);
        slidingMenuItemData.setLocked(true);
    }

    /**
     * Final, so subclasses cannot replace it; it resumes the adapter after the superclass has
     * resumed, and ChannelDisplayTask also resumes it once the channel is ready.
     */
    @Override
    protected final void onPostResume() {
        super.onPostResume();
        if (this.adapter != null) {
            this.adapter.resume();
        }
    }

    protected void buildMenuItems(SlideMenuFragment slideMenuFragment) {
        // Each call discards the previous list and builds a new one, with capacity 8, holding two
        // items: view channel profile and channel settings.
        this.menuItems = new ArrayList<SlidingMenuItemData>(8);
        this.menuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_view_channel_profile, R.drawable.ic_view_channel_profile, this.getString(R.string.view_channel_profile), null));
        this.menuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_channel_settings, R.drawable.ic_navigationbar_settings, this.getString(R.string.channel_settings), null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 0 with result code 1 is handled; the returned intent goes to
        // ChannelIntentTask, which reposts it once the channel is loaded.
        if (requestCode == 0 && resultCode == 1) {
            AutoMonitor.start(new ChannelIntentTask(this, intent));
        }
    }
}
