/*
 * Fills the stats pane of a channel lobby with its all-time subscriber, visit and post counts.
 * init inflates the pane layout, sets the fixed caption and finds the three count views.
 * setChannel stores the channel name, and refreshStats builds its request from that name.
 * refreshStats asks the message model for the stats matching a JSON request built for the channel
 * and the "AllTime" range, then formats each count for the default locale.
 */
package com.IXTENO.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ChannelStats;
import com.IXTENO.ui.activities.ChannelStatsRequester;

import java.text.NumberFormat;

/**
 * Stats pane of the channel lobby
 */
public class ChannelLobbyStatsPaneView extends ShadowFrame {
    public String channelName;
    TextView subscribersView, visitsView, postsView;
    /**
     * Created with this view at field initialization.
     */
    public final ObservableMonitor statsObserver = new StatsPaneRefreshTask(this);

    /** Shows the all-time counts, "0" where a count is missing */
    void refreshStats() {
        // The lookup key comes from ChannelStatsRequester, so setChannel must have run or the key
        // is built with a null name.
        ChannelStats stats = Alaska.getMessageModel().getChannelStats(ChannelStatsRequester.buildChannelStatsJson(channelName, "AllTime"));
        // A fresh instance is taken on each refresh, so it follows the default locale at the time
        // of that refresh.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // Counts are grouped for the default locale, e.g. 12345 shows as "12,345" in an English
        // locale.
        subscribersView.setText(numberFormat.format(stats.subscriberCount));
        visitsView.setText(numberFormat.format(stats.visitCount));
        postsView.setText(numberFormat.format(stats.postCount));
    }

    public ChannelLobbyStatsPaneView(Context context) {
        super(context);
    }

    public ChannelLobbyStatsPaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelLobbyStatsPaneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void init(Context context) {
        super.init(context);
        setViewStub(R.layout.activity_owned_channel_stats_pane);
        ((TextView)findViewById(R.id.channel_bottom_caption)).setText(context.getString(R.string.stats_caption));
        subscribersView = (TextView) findViewById(R.id.channel_number_of_subscribers);
        visitsView = (TextView) findViewById(R.id.channel_number_of_visits);
        postsView = (TextView) findViewById(R.id.channel_number_of_posts);
    }

    /**
     * Storing the name does not refresh the counts; that happens only in refreshStats.
     */
    public void setChannel(String channelName) {
        this.channelName = channelName;
    }

}
