/*
 * Custom action bar that shows a channel's icon, name, status and verified, private and flagged
 * markers. The constructor installs the channel lobby layout and caches its child views. A
 * ChannelRefresher, started on activity start and on app foreground, reads the channel model and
 * pushes values through setStatusText, setNameText and loadIcon, which subclasses may override. A
 * ChannelNameWatcher on the name view reorders the name row when the text direction changes.
 */
package com.IXTENO.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.ui.lifecycle.ActivityLifecycleAdapter;
import com.IXTENO.util.image.ImageLoader;

public class ChannelActionBar extends ActivityLifecycleAdapter {

    final String channelId;
    final ActionBar actionBar;
    final Activity activity;

    ObservingImageView iconView;
    TextView nameView;
    TextView statusView;
    ImageView verifiedView;
    ImageView privateView;
    ImageView flaggedView;
    Space rightToLeftSpacer;

    /**
     * Created by the field initializer, so it already exists when the constructor body runs and
     * can be started by an owner right after construction.
     */
    final ObservableMonitor channelUpdater = new ChannelRefresher(this);

    public ChannelActionBar(Activity activity, ActionBar actionBar, String channelId) {
        this.actionBar = actionBar;
        this.channelId = channelId;
        this.activity = activity;
        this.actionBar.setCustomView(R.layout.view_actionbar_channel_lobby);
        this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Each lookup assumes the layout holds a view with that id and type; another layout would
        // make these casts or later calls fail.
        iconView = (ObservingImageView) this.actionBar.getCustomView().findViewById(R.id.actionbar_channel_icon);
        iconView.setLimitedLengthAnimation(false);
        nameView = (TextView) this.actionBar.getCustomView().findViewById(R.id.actionbar_channel_name);
        statusView = (TextView) this.actionBar.getCustomView().findViewById(R.id.actionbar_channel_status);
        verifiedView = ((ImageView)this.actionBar.getCustomView().findViewById(R.id.channel_show_verified));
        privateView = ((ImageView)this.actionBar.getCustomView().findViewById(R.id.private_channel));
        flaggedView = ((ImageView)this.actionBar.getCustomView().findViewById(R.id.flagged_channel));
        rightToLeftSpacer = (Space)this.actionBar.getCustomView().findViewById(R.id.right_to_left_spacer);
        nameView.addTextChangedListener(new ChannelNameWatcher(this));
    }

    /**
     * channelInfo is unused here; ChannelHeader's override reads it.
     */
    public void setStatusText(String statusText, ChannelInfo channelInfo) {
        statusView.setText(statusText);
    }

    public void setNameText(String nameText, ChannelInfo channelInfo) {
        Resources resources = activity.getResources();
        // The name width starts at the full screen width and shrinks for each marker beside it.
        // For example, 1080 minus a 96 avatar, a 24 badge and a 16 margin gives 944 for a badged
        // channel, and a private one loses another 96 to reach 848.
        int maxTextDisplaySize = resources.getDisplayMetrics().widthPixels;

        if (channelInfo.badge) {
            int avatarSize = resources.getDimensionPixelSize(R.dimen.avatar_size);
            int verifiedSize = resources.getDimensionPixelSize(R.dimen.contacts_busy_icon_size);
            int remainingAvatarSize = resources.getDimensionPixelSize(R.dimen.group_action_bar_avatar_text_margin);
            maxTextDisplaySize = maxTextDisplaySize - avatarSize - verifiedSize - remainingAvatarSize;
        }
        if (channelInfo.isPrivate) {
            int lockSize = resources.getDimensionPixelSize(R.dimen.avatar_size);
            maxTextDisplaySize = maxTextDisplaySize - lockSize;
        }

        nameView.setMaxWidth(maxTextDisplaySize);
        nameView.setText(nameText);
    }

    public void loadIcon(ChannelInfo channelInfo) {
        // The avatar dimension is the resolution the loader is given for the icon.
        int defaultResolution = activity.getResources().getDimensionPixelSize(R.dimen.avatar_size);
        new ImageLoader(activity, defaultResolution)
                .loadImage(channelInfo.imagePath, iconView);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        channelUpdater.start();
    }

    @Override
    public final void onAppForeground() {
        channelUpdater.start();
    }
}
