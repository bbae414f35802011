/*
 * Shows a channel the user owns. It adds post and invite entries to the footer and slide menu and
 * a delete channel item at the bottom of the menu. A lazily inflated error stub holds two
 * overlays: an error state with a resend button and an upload progress state. The show helpers
 * inflate the stub first, while the hide helpers do nothing until that has happened. A post status
 * subscription runs from onResume to onPause and is stopped again when the activity closes.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.ChannelMessage;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.ToastUtil;

public class ViewOwnedChannelActivity extends ChannelBaseActivity {
    private final String channelUriKey = "channelUri";
    private final String contentKey = "content";
    private final String imageHashKey = "imageHash";
    private final String imagePathKey = "imagePath";
    final AutoMonitor channelEventListener;
    /**
     * The pending posts list from the message model, fetched once when the activity object is
     * created.
     */
    final LoadableList<ChannelMessage> channelSource;
    private final ObservableMonitor channelSubscription;
    /**
     * Stays null until initErrorViews runs, and doubles as the sign that the overlay views below
     * have been looked up.
     */
    View errorLayout;
    private View errorLayoutStub;
    TextView errorText;
    final View.OnClickListener reloadClickListener;
    ImageButton reloadButton;
    ImageView postShadow;
    ProgressBar uploadProgressBar;
    ImageView uploadingShadow;
    TextView uploadingText;
    private final String titleKey = "title";

    public ViewOwnedChannelActivity() {
        this.channelSource = Alaska.getMessageModel().getPendingPosts();
        this.reloadClickListener = new ResendClickListener(this);
        this.channelEventListener = new PendingPostTask(this);
        this.channelSubscription = new PostStatusTask(this);
    }

    /**
     * Checks errorLayout instead of calling initErrorViews, so hiding before anything was shown
     * does nothing and never inflates the stub.
     */
    static void hideUploadingView(ViewOwnedChannelActivity activity) {
        if (activity.errorLayout != null) {
            activity.uploadingText.setVisibility(View.GONE);
            activity.uploadProgressBar.setVisibility(View.GONE);
            activity.uploadingShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the stub on first use and attaches the reload listener each time the error view is
     * shown.
     */
    static void showErrorView(ViewOwnedChannelActivity activity) {
        activity.initErrorViews();
        activity.errorText.setVisibility(View.VISIBLE);
        activity.reloadButton.setVisibility(View.VISIBLE);
        activity.reloadButton.setOnClickListener(activity.reloadClickListener);
        activity.postShadow.setVisibility(View.VISIBLE);
    }

    static void deleteChannel(ViewOwnedChannelActivity activity) {
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        ChannelHelper.confirmDeleteChannel(activity.getChannelUri(), activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.errorLayoutStub = findViewById(R.id.channel_post_error_layout_stub);
        this.footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // The footer action shares its id with the slide menu's add post item, and closeActivity
        // later disables it by that id.
        this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.add_channel_post, R.string.add_channel_post), R.id.slide_menu_item_channels_add_channel_post);
        this.footerActionBar.setOverflowEnabled(true);
        this.footerActionBar.setFooterActionBarListener(this.activityCallbacks);
    }

    @Override
    protected final void buildMenuItems(SlideMenuFragment slideMenu) {
        super.buildMenuItems(slideMenu);
        // These are appended after the superclass has filled menuItems, so they follow its
        // entries. The delete entry takes the bottom slot, and its clicks go to
        // MenuItemClickListener.
        this.menuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_channel_invite, Integer.valueOf(R.drawable.ic_overflow_invite), getString(R.string.invite), null));
        this.menuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_add_channel_post, Integer.valueOf(R.drawable.ic_add_channel_post), getString(R.string.add_channel_post), null));
        this.slidingMenu = new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_delete), getResources().getString(R.string.delete_channel), null);
        slideMenu.setMenuItems(this.menuItems, null, this.slidingMenu);
        slideMenu.itemSelectedListener = this.menuListener;
        slideMenu.setBottomItemClickListener(new MenuItemClickListener(this));
    }

    @Override
    protected final void reloadChannel() {
        ChannelHelper.openChannel(getChannelUri(), this);
    }

    @Override
    protected final void onSlideMenuSelected(int itemId) {
        switch (itemId) {
            case R.id.slide_menu_item_channels_add_channel_post:
                this.slidingMenuHelper.slidingMenu.showContent(true);
                Intent addPostIntent = new Intent(this, AddChannelPostActivity.class);
                addPostIntent.putExtra("channelURI", getChannelUri());
                addPostIntent.putExtra("initiator", AddChannelPostActivity.DEFAULT_INITIATOR);
                // Request code 1 links the reply to the post branch in onActivityResult.
                startActivityForResult(addPostIntent, 1);
                return;
            default:
                super.onSlideMenuSelected(itemId);
                return;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A post result whose result code equals defaultLimit swaps the error view for upload
        // progress. RESULT_OK for request 100 goes to ChannelHelper, and everything else to the
        // superclass.
        if (requestCode == 1 && resultCode == this.defaultLimit) {
            hideErrorView();
            showUploadingView();
        } else if (resultCode != RESULT_OK || requestCode != 100) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            ChannelHelper.handleShareIntent(this, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping on pause and starting on resume limits status updates to the time the activity
        // is in the foreground.
        this.channelSubscription.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.channelSubscription.start();
    }

    /**
     * Like hideUploadingView, this does nothing until the stub has been inflated.
     */
    final void hideErrorView() {
        if (this.errorLayout != null) {
            this.errorText.setVisibility(View.GONE);
            this.reloadButton.setVisibility(View.GONE);
            this.postShadow.setVisibility(View.GONE);
        }
    }

    final void showUploadingView() {
        // This has to run first, because the upload views live inside the stub and are null until
        // it is shown.
        initErrorViews();
        this.uploadingText.setVisibility(View.VISIBLE);
        this.uploadProgressBar.setVisibility(View.VISIBLE);
        this.uploadingShadow.setVisibility(View.VISIBLE);
    }

    // Inflates the error stub once and looks up its views.
    final void initErrorViews() {
        if (this.errorLayout == null) {
            // The stub is made visible before the lookups, which search the activity's views for
            // ids inside the error layout.
            this.errorLayoutStub.setVisibility(View.VISIBLE);
            this.errorLayout = findViewById(R.id.channel_post_error_layout);
            this.errorText = (TextView) findViewById(R.id.channel_post_error);
            this.reloadButton = (ImageButton) findViewById(R.id.channel_post_error_reload);
            this.postShadow = (ImageView) findViewById(R.id.channel_post_shadow);
            this.uploadingShadow = (ImageView) findViewById(R.id.channel_uploading_shadow);
            this.uploadingText = (TextView) findViewById(R.id.channel_post_uploading);
            this.uploadProgressBar = (ProgressBar) findViewById(R.id.channel_post_progress_bar);
        }
    }

    @Override
    protected final boolean onSlidingMenuItem(SlideMenuFragment slideMenu) {
        // The slide menu is rebuilt through buildMenuItems before the menu refresh is requested.
        buildMenuItems(slideMenu);
        ToastUtil.refreshMenu(this);
        return true;
    }

    @Override
    protected final void closeActivity() {
        super.closeActivity();
        // Stopping here as well as in onPause keeps the subscription off after closing, even while
        // the activity is still resumed. The add post footer action is also disabled by its id.
        this.channelSubscription.stop();
        this.footerActionBar.setOverflowEnabled(false);
        this.footerActionBar.setActionEnabled(R.id.slide_menu_item_channels_add_channel_post, false);
    }
}
