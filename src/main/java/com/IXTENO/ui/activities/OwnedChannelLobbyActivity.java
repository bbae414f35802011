/*
 * Lobby screen for a channel the user owns, with posts, stats, reports and chats panes for the
 * channel URI the base class supplies. onCreate binds each pane to that URI and wires the action
 * bar and the footer bar, whose two actions use the same item ids that handleMenuItem switches on.
 * onResume starts every pane observer and requests fresh stats. onPause stops the same observers.
 * The sliding menu shows the overflow list built by showOverflowMenu, with a separate bottom
 * delete item.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.ChannelActionBar;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.ui.views.ChannelLobbyChatsPaneView;
import com.IXTENO.ui.views.ChannelLobbyPostsPaneView;
import com.IXTENO.ui.views.ChannelLobbyReportsPaneView;
import com.IXTENO.ui.views.ChannelLobbyStatsPaneView;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.OpenChannelDetailsClickListener;

import java.util.ArrayList;
import java.util.List;

public class OwnedChannelLobbyActivity extends ChannelSlidingMenuActivity
{
    ChannelLobbyChatsPaneView chatsPane;
    private FooterActionBar footerActionBar;
    private final PanelCallbacks footerListener;
    private final OnSlideMenuItemSelectedListener menuListener;
    ChannelLobbyPostsPaneView postsPane;
    ChannelLobbyReportsPaneView reportsPane;
    ChannelLobbyStatsPaneView statsPane;

    /**
     * MainActivity's class goes to the base constructor, and both listeners are built as final
     * fields.
     */
    public OwnedChannelLobbyActivity()
    {
        super(com.IXTENO.ui.activities.MainActivity.class);
        footerListener = new OwnedChannelLobbyCallbacks(this);
        menuListener = new OwnedChannelMenuListener(this);
    }

    /**
     * Static so listener classes can dispatch to it. Each handled id calls showContent(true) to
     * return from the sliding menu; the settings case does so after opening settings. Unknown ids
     * do nothing. Each target activity gets the channel URI under its own extra key.
     */
    static void handleMenuItem(OwnedChannelLobbyActivity activity, int itemId)
    {
        switch(itemId)
        {
        case R.id.slide_menu_item_channels_add_channel_post:
        {
            activity.slidingMenuHelper.slidingMenu.showContent(true);
            Intent intent = new Intent(activity, AddChannelPostActivity.class);
            intent.putExtra("channelURI", activity.getChannelUri());
            activity.startActivity(intent);
            break;
        }
        case R.id.slide_menu_item_channels_channel_invite:
            activity.slidingMenuHelper.slidingMenu.showContent(true);
            ChannelHelper.openChannel(activity.getChannelUri(), activity);
            break;
        case R.id.slide_menu_item_channels_channel_settings:
            ChannelHelper.openChannelSettings((Context)activity, activity.getChannelUri());
            activity.slidingMenuHelper.slidingMenu.showContent(true);
            break;
        case R.id.slide_menu_item_channels_view_channel_profile:
        {
            activity.slidingMenuHelper.slidingMenu.showContent(true);
            Intent intent = new Intent(activity, ChannelDetailsActivity.class);
            intent.putExtra("bbm_channel_uri", activity.getChannelUri());
            activity.startActivity(intent);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Closes the menu first, then leaves deletion to ChannelHelper's confirmation step.
     */
    static void onDeleteChannel(OwnedChannelLobbyActivity activity)
    {
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        ChannelHelper.confirmDeleteChannel(activity.getChannelUri(), activity);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_owned_channel_lobby);
        // Every pane is bound to the same channel URI and gets its own click listener. The reports
        // pane also receives this activity.
        postsPane = (ChannelLobbyPostsPaneView)findViewById(R.id.channel_posts_area);
        postsPane.setChannel(getChannelUri());
        postsPane.setOnClickListener(new OwnedChannelPostClickListener(this));
        statsPane = (ChannelLobbyStatsPaneView)findViewById(R.id.channel_stats_area);
        statsPane.setChannel(getChannelUri());
        statsPane.setOnClickListener(new OwnedChannelStatsClickListener(this));
        reportsPane = (ChannelLobbyReportsPaneView)findViewById(R.id.channel_reports_area);
        reportsPane.setChannel(getChannelUri());
        reportsPane.setActivity(this);
        reportsPane.setOnClickListener(new OwnedChannelReportsClickListener(this));
        chatsPane = (ChannelLobbyChatsPaneView)findViewById(R.id.channel_chats_area);
        chatsPane.setChannel(getChannelUri());
        chatsPane.setOnClickListener(new OwnedChannelChatsClickListener(this));
        ActionBar actionbar = getActionBar();
        // The channel action bar is registered as a callback, and a tap on its custom view opens
        // the channel details.
        addCallback(new ChannelActionBar(this, actionbar, getChannelUri()));
        actionbar.getCustomView().setOnClickListener(new OpenChannelDetailsClickListener(this, getChannelUri()));
        footerActionBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
        // The footer actions reuse the sliding-menu item ids, so a footer tap and the matching
        // menu item carry the same id.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.add_channel_post, R.string.add_channel_post), R.id.slide_menu_item_channels_add_channel_post);
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_groups_invite_to_group_big, R.string.add), R.id.slide_menu_item_channels_channel_invite);
        footerActionBar.setOverflowEnabled(true);
        footerActionBar.setFooterActionBarListener(footerListener);
        View view = findViewById(R.id.pane_view);
        // The global layout listener receives the pane container and runs after layout passes on
        // its view tree.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ChannelLobbyLayoutListener(this, view));
    }

    protected void onPause()
    {
        // Stops the same six observers that onResume starts, so the two lists must change together
        // when a pane is added or removed.
        super.onPause();
        postsPane.postObserver.stop();
        statsPane.statsObserver.stop();
        reportsPane.postObserver.stop();
        reportsPane.commentObserver.stop();
        reportsPane.channelObserver.stop();
        chatsPane.chatObserver.stop();
    }

    protected void onResume()
    {
        super.onResume();
        postsPane.postObserver.start();
        statsPane.statsObserver.start();
        // Stats are requested on every resume, after the stats observer has started.
        ChannelStatsRequester.requestChannelStats(statsPane.channelName);
        reportsPane.postObserver.start();
        reportsPane.commentObserver.start();
        reportsPane.channelObserver.start();
        chatsPane.chatObserver.start();
    }

    @Override
    protected final boolean onSlidingMenuItem(SlideMenuFragment slidemenufragment)
    {
        // Returning true tells the base class the sliding menu request was handled.
        showOverflowMenu(slidemenufragment);
        return true;
    }

    void showOverflowMenu(SlideMenuFragment slidemenufragment)
    {
        // Builds four items in this order: profile, settings, invite, add post. The bottom delete
        // item has no item id, and its clicks go to OwnedChannelRefreshClickListener instead of
        // menuListener.
        List list = new ArrayList();
        list.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_view_channel_profile, Integer.valueOf(R.drawable.ic_view_channel_profile), getString(R.string.view_channel_profile), null));
        list.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_channel_settings, Integer.valueOf(R.drawable.ic_navigationbar_settings), getString(R.string.channel_settings), null));
        list.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_channel_invite, Integer.valueOf(R.drawable.ic_groups_invite_to_group), getString(R.string.invite_to_bbm), null));
        list.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_add_channel_post, Integer.valueOf(R.drawable.ic_add_channel_post), getString(R.string.add_channel_post), null));
        slidemenufragment.setMenuItems(list, null, new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_delete), getResources().getString(R.string.delete_channel), null));
        slidemenufragment.itemSelectedListener = menuListener;
        slidemenufragment.setBottomItemClickListener(new OwnedChannelRefreshClickListener(this));
    }
}
