/*
 * Previews a channel before joining it, with a segmented control that switches between a details
 * fragment and a posts fragment. The join action appears in both the footer and the sliding menu.
 * The constructor builds the listeners and a load task, which runs from onResume until onPause. A
 * join goes through handleMenuItem, which may show a date-of-birth dialog first, and then
 * joinChannel, which checks the join reason from the intent and subscribes using joinCookie.
 * showOverlay locks the selector and the join actions, and addMenuItems reads that state when the
 * menu is built.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.model.ChannelSubscribeRequest;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.SegmentSelectedListener;
import com.IXTENO.ui.SegmentedControl;
import com.IXTENO.ui.appdetails.ChannelDetailsFragment;
import com.IXTENO.ui.appdetails.ChannelPreviewPostsFragment;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.dialogs.DateOfBirthDialog;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.RefreshListener;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PreviewChannelActivity extends ChannelSlidingMenuActivity
{
    boolean joinRequested;
    ChannelInfo channel;
    String joinCookie;
    final ServiceComponents appComponent;
    private final BbmdsModel dataStore;
    ChannelPreviewPostsFragment channelArgs;
    private final SegmentSelectedListener optionSelectedListener;
    private final ObservableMonitor lifecycleListener;
    public RefreshListener channelLoader;
    private SegmentedControl channelSelector;
    ChannelDetailsFragment channelDetailsFragment;
    private final PanelCallbacks footerListener;
    FooterActionBar footerActionBar = null;
    private final OnSlideMenuItemSelectedListener menuListener;
    private boolean overlayShown;
    int activeFragment;

    public PreviewChannelActivity()
    {
        super(com.IXTENO.ui.activities.MainActivity.class);
        // activeFragment starts at -1, and that value is saved if no tab has been recorded. The
        // listeners and the load task are built here as final fields.
        activeFragment = -1;
        overlayShown = false;
        appComponent = Alaska.getModels();
        dataStore = Alaska.getModels().store;
        optionSelectedListener = new PreviewChannelTabListener(this);
        footerListener = new PreviewChannelCallbacks(this);
        menuListener = new PreviewChannelMenuListener(this);
        lifecycleListener = new PreviewChannelLoadTask(this);
    }

    /**
     * Static entry point for the listener classes. For join, if isStatusNotEnabled returns true a
     * date-of-birth dialog is shown and joinChannel is not called here; otherwise the join runs at
     * once. The report cases close the menu before acting on channel.uri.
     */
    static void handleMenuItem(PreviewChannelActivity activity, int itemId)
    {
        switch(itemId)
        {
        case R.id.slide_menu_item_channels_join:
            if(ChannelHelper.isStatusNotEnabled())
            {
                DateOfBirthDialog dialog = new DateOfBirthDialog(activity);
                dialog.callback = new PreviewChannelDialogListener(activity, dialog);
                dialog.show();
                break;
            }
            activity.joinChannel();
            break;
        case R.id.slide_menu_item_channels_remove_report_channel:
            activity.slidingMenuHelper.slidingMenu.showContent(true);
            ChannelHelper.sendChannelNotification(activity.channel.uri);
            break;
        case R.id.slide_menu_item_channels_report_channel:
            activity.slidingMenuHelper.slidingMenu.showContent(true);
            ChannelHelper.confirmReportChannel(activity, activity.channel.uri);
            break;
        default:
            break;
        }
    }

    final void joinChannel()
    {
        ProfileEditMode profileeditmode = (ProfileEditMode)getIntent().getSerializableExtra("com.IXTENO.ui.activities.PreviewChannelActivity.invoke_type");
        ChannelSubscribeReason channelsubscribereason = (ChannelSubscribeReason)getIntent().getSerializableExtra("com.IXTENO.ui.activities.PreviewChannelActivity.join_reason");
        // Both values come from serializable intent extras. A null, Unknown or Unspecified reason
        // is passed to checkFailed with the message, and when that call returns true the method
        // stops before building any request.
        if(ToastUtil.checkFailed(channelsubscribereason != null && channelsubscribereason != ChannelSubscribeReason.Unknown && channelsubscribereason != ChannelSubscribeReason.Unspecified, "Channel join reason is not set"))
            return;
        // The featured-join counter goes up only when the invoke type is UPDATE.
        if(profileeditmode == ProfileEditMode.UPDATE)
            Alaska.getEventTracker().feedsFeaturedChannelJoin++;
        // The request carries the channel's minimum age and uses joinCookie as its cookie. The
        // join task is started before the request is sent.
        ChannelSubscribeRequest channelsubscriberequest = NoOpRequest.channelSubscribe(channel.uri, channelsubscribereason);
        channelsubscriberequest.withMinAge(channel.minAge);
        channelsubscriberequest.withCookie(joinCookie);
        new PreviewChannelJoinTask(this, channel.uri).subscribe(joinCookie, this);
        ((DataStore)dataStore).evict(channelsubscriberequest);
    }

    /**
     * Shows the overlay with message s and disables both selector options, the footer join action
     * and the overflow. It also sets overlayShown, which addMenuItems reads.
     */
    public final void showOverlay(String s)
    {
        findViewById(R.id.profile_overlay).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.profile_overlay_message)).setText(s);
        SegmentedControl selector = channelSelector;
        selector.leftOption.setFocusable(false);
        selector.leftOption.setClickable(false);
        selector.rightOption.setFocusable(false);
        selector.rightOption.setClickable(false);
        footerActionBar.setActionEnabled(R.id.slide_menu_item_channels_join, false);
        footerActionBar.setOverflowEnabled(false);
        overlayShown = true;
    }

    public void onCreate(Bundle bundle)
    {
        // Window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.activity_preview_channel);
        channelSelector = (SegmentedControl)findViewById(R.id.channel_preview_fragment_selector);
        channelSelector.setOnOptionSelectedListener(optionSelectedListener);
        String uri = getChannelUri();
        channelDetailsFragment = new ChannelDetailsFragment();
        channelDetailsFragment.channelUri = uri;
        channelArgs = new ChannelPreviewPostsFragment();
        channelArgs.channelUri = uri;
        footerActionBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.addchannel_icon, R.string.join_channel), R.id.slide_menu_item_channels_join);
        footerActionBar.setOverflowEnabled(true);
        footerActionBar.setFooterActionBarListener(footerListener);
        // The join action is enabled only when joinRequested is already true, and it is false on a
        // fresh instance.
        footerActionBar.setActionEnabled(R.id.slide_menu_item_channels_join, joinRequested);
        int i;
        // A restored instance returns to the saved activeFragment, and a new one starts on option
        // 1.
        if(bundle != null)
            i = bundle.getInt("activeFragment");
        else
            i = 1;
        channelSelector.setSelectedOption(i);
    }

    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Stores the current tab so onCreate can restore it.
        bundle.putInt("activeFragment", activeFragment);
    }

    void addMenuItems(SlideMenuFragment slidemenufragment)
    {
        List list = new ArrayList();
        SlidingMenuItemData slidingmenuitemdata = new SlidingMenuItemData(R.id.slide_menu_item_channels_join, Integer.valueOf(R.drawable.addchannel_icon), getString(R.string.join_channel), null);
        // The join item is visible unless the overlay is shown without a join request, and it is
        // locked if the overlay is shown or no join was requested. For example, with both false it
        // is visible but locked.
        slidingmenuitemdata.setVisible(!overlayShown || joinRequested);
        slidingmenuitemdata.setLocked(overlayShown || !joinRequested);
        list.add(slidingmenuitemdata);
        // channel must be set here. A flagged channel offers removing the complaint, and any other
        // channel offers reporting.
        if(channel.flagged)
            list.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_remove_report_channel, Integer.valueOf(R.drawable.ic_report), getString(R.string.channel_report_remove_complaint), null));
        else
            list.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_report_channel, Integer.valueOf(R.drawable.ic_report), getString(R.string.report_channel), null));
        slidingmenuitemdata.setVisible(!overlayShown || joinRequested);
        slidingmenuitemdata.setLocked(overlayShown || !joinRequested);
        slidemenufragment.setMenuItems(list, null, null);
        slidemenufragment.itemSelectedListener = menuListener;
    }

    @Override
    protected final void onMenuClosed()
    {
        super.onMenuClosed();
        // After the menu closes, the loader is refreshed if one has been set.
        if(channelLoader != null)
            channelLoader.refresh();
    }

    protected void onResume()
    {
        super.onResume();
        lifecycleListener.start();
    }

    protected void onPause()
    {
        // The keyboard is hidden and the load task stopped before the base class pauses.
        ToastUtil.hideKeyboard(this);
        lifecycleListener.stop();
        super.onPause();
    }

    @Override
    protected final boolean shouldUseSlidingMenu()
    {
        return true;
    }

    @Override
    protected final boolean onSlidingMenuItem(SlideMenuFragment slidemenufragment)
    {
        // The items are rebuilt on every request, so they reflect the current overlay and join
        // state.
        addMenuItems(slidemenufragment);
        ToastUtil.hideKeyboard(this);
        return true;
    }

    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Only request code 0 with result code RESULT_FIRST_USER sends a repost.
        if(i == 0 && j == RESULT_FIRST_USER)
        {
            // If the channel has not loaded yet, the repost is not sent now;
            // PreviewChannelReadyCondition receives the result intent instead.
            if(channel == null)
            {
                AutoMonitor.start(new PreviewChannelReadyCondition(this, intent));
                return;
            }
            ChannelHelper.sendRepost(intent, this, channel);
        }
    }
}
