/*
 * Shows a channel the user is subscribed to. It puts an open chat action in the footer and slide
 * menu and a leave channel item at the bottom of the menu. While resumed it runs a subscription
 * and tells the notification manager which channel is on screen, and it clears that again on
 * pause. Open chat starts StartChatTask, leaving starts ChannelActionCallback, and on destroy a
 * copy of the adapter's items goes to SavePendingPostsCallback.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;

public class ViewSubscribedChannelActivity extends ChannelBaseActivity {
    private final AutoMonitor channelEventListener;
    private final ObservableMonitor channelSubscription;

    public ViewSubscribedChannelActivity() {
        // Built once per activity and started each time open chat is picked from the menu.
        this.channelEventListener = new StartChatTask(this);
        this.channelSubscription = new UpdateChatActionTask(this);
    }

    static void leaveChannel(ViewSubscribedChannelActivity activity) {
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        // The menu is closed first, and then the leave work is started through AutoMonitor with
        // this activity.
        AutoMonitor.start(new ChannelActionCallback(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.selector_open_chat, R.string.openchat), R.id.slide_menu_item_channels_open_chat);
        this.footerActionBar.setOverflowEnabled(true);
        this.footerActionBar.setFooterActionBarListener(this.activityCallbacks);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.channelSubscription.stop();
        Alaska.getNotificationManager().setConversationUri((String) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.channelSubscription.start();
        // Notifications are suspended and refreshed before this channel is set as the current
        // conversation. onPause clears it with null.
        Alaska.getNotificationManager().suspendNotifications();
        Alaska.getNotificationManager().refresh();
        Alaska.getNotificationManager().setConversationUri(getChannelUri());
    }

    @Override
    protected void onDestroy() {
        // The items are copied into a new list before super.onDestroy, so the save callback gets a
        // snapshot that later changes to the adapter's list do not affect.
        ArrayList backup = new ArrayList<>(this.adapter.items);
        AutoMonitor.start(new SavePendingPostsCallback(this, backup));
        super.onDestroy();
    }

    @Override
    protected final void buildMenuItems(SlideMenuFragment slideMenu) {
        super.buildMenuItems(slideMenu);
        SlidingMenuItemData openChatMenuItem = new SlidingMenuItemData(R.id.slide_menu_item_channels_open_chat, Integer.valueOf(R.drawable.ic_overflow_open_chat), getString(R.string.openchat), null);
        // The open chat item is handed to BuildSlidingMenuCallback rather than added to menuItems
        // directly.
        AutoMonitor.start(new BuildSlidingMenuCallback(this, openChatMenuItem));
        this.slidingMenu = new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_groups_leave_group), getResources().getString(R.string.leave_channel), null);
        slideMenu.setMenuItems(this.menuItems, null, this.slidingMenu);
        slideMenu.itemSelectedListener = this.menuListener;
        slideMenu.setBottomItemClickListener(new SubscribedMenuClickListener(this));
    }

    @Override
    protected final void onSlideMenuSelected(int itemId) {
        switch (itemId) {
            case R.id.slide_menu_item_channels_open_chat:
                this.slidingMenuHelper.slidingMenu.showContent(true);
                this.channelEventListener.start();
                return;
            default:
                super.onSlideMenuSelected(itemId);
                return;
        }
    }

    @Override
    protected final boolean onSlidingMenuItem(SlideMenuFragment slideMenu) {
        // The slide menu is rebuilt before the menu refresh is requested.
        buildMenuItems(slideMenu);
        ToastUtil.refreshMenu(this);
        return true;
    }

    @Override
    protected final void closeActivity() {
        super.closeActivity();
        // Stopping here keeps the subscription off after closing. The open chat footer action is
        // removed outright rather than disabled.
        this.channelSubscription.stop();
        this.footerActionBar.removeAction(R.id.slide_menu_item_channels_open_chat);
        this.footerActionBar.setOverflowEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 100 goes to ChannelHelper. All other results go to the
        // superclass.
        if (resultCode != RESULT_OK || requestCode != 100) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            ChannelHelper.handleShareIntent(this, data);
        }
    }
}
