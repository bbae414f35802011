/*
 * Lists the subscribers of one channel and shows a message bar while they are being fetched or
 * when fetching fails. onCreate gets the subscriber dataset for this channel from the data store,
 * calls fetchSubscribers on it and hands it to the list adapter. The refresh task runs between
 * onResume and onPause. The static helpers switch the message bar between its fetching state and
 * its error state.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.LoadableDataset;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.UserProfile;
import com.IXTENO.ui.ChannelActionBar;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.OpenChannelDetailsClickListener;

public class ChannelSubscribersActivity extends ChannelSlidingMenuActivity {

    RelativeLayout messageBar;
    ProgressBar progressBar;
    ImageView messageImage;
    TextView messageText;
    LoadableDataset<UserProfile> subscribersSource;
    private SubscriberListAdapter subscribersAdapter;
    private FooterActionBar footerBar;
    private ObservableMonitor refreshHelper;


    private final PanelCallbacks footerListener = new SubscribersCloseTask(this);

    /**
     * Shows the error state: the spinner is hidden and the message turns red. The exact text
     * "NetworkFailure" is replaced by the localized network error, and any other string is shown
     * as is, so error must not be null. The image then gets a click listener bound to this
     * activity.
     */
    static void showFetchError(ChannelSubscribersActivity activity, String error) {
        activity.messageBar.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        activity.messageImage.setVisibility(View.VISIBLE);
        activity.messageText.setTextColor(activity.getResources().getColor(R.color.red));
        if (error.compareTo("NetworkFailure") == 0) {
            activity.messageText.setText(R.string.error_network_failure);
        } else {
            activity.messageText.setText(error);
        }
        activity.messageImage.setOnClickListener(new SubscribersRefreshListener(activity));
    }

    /**
     * Shows the fetching state: the spinner is visible, the image is hidden and the searching text
     * is black.
     */
    static void showFetching(ChannelSubscribersActivity activity) {
        activity.messageBar.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.messageImage.setVisibility(View.GONE);
        activity.messageText.setText(activity.getResources().getString(R.string.search_results_searching));
        activity.messageText.setTextColor(activity.getResources().getColor(R.color.black));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_subscribers);

        this.messageBar = (RelativeLayout) findViewById(R.id.fetch_results_message_bar);
        this.progressBar = (ProgressBar) findViewById(R.id.fetch_results_progress_bar);
        this.messageImage = (ImageView) findViewById(R.id.fetch_results_message_image);
        this.messageText = (TextView) findViewById(R.id.fetch_results_message_text);

        // The dataset must exist before fetchSubscribers and the adapter use it, so it is obtained
        // first.
        this.subscribersSource = ((DataStore) Alaska.getMessageModel()).getSearchedChannelSubscribers(getChannelUri(), true);
        fetchSubscribers();

        this.refreshHelper = new SubscribersUpdateTask(this);

        this.subscribersAdapter = new SubscriberListAdapter(this, this.subscribersSource);
        ((ListView) findViewById(R.id.channel_subscribers_listview)).setAdapter(this.subscribersAdapter);

        ActionBar actionBar = getActionBar();
        ChannelActionBar channelActionBar = new ChannelActionBar(this, actionBar, getChannelUri());
        addCallback(channelActionBar);
        actionBar.getCustomView().setOnClickListener(new OpenChannelDetailsClickListener(this, getChannelUri()));

        this.footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        this.footerBar.setOverflowEnabled(false);
        this.footerBar.setFooterActionBarListener(this.footerListener);
    }

    /**
     * Calls setEnabled(false) on the dataset and swallows any ObserverCancellationException from
     * that call.
     */
    final void fetchSubscribers() {
        try {
            this.subscribersSource.setEnabled(false);
        } catch (ObserverCancellationException e) {
            // a cancelled observation needs no handling here
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.refreshHelper.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // refreshHelper is created only in onCreate, so the null check covers a pause that happens
        // before it was set.
        if (this.refreshHelper != null) {
            this.refreshHelper.stop();
        }
    }
}
