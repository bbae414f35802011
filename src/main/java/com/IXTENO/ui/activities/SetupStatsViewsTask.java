/*
 * Builds the channel stats screen in one pass once its data is ready. It returns false while the
 * channel details or the all-time stats are still MAYBE. Otherwise it fills the three count
 * fields, finds the percentage views, attaches the join-method list, sets up the period spinner
 * and footer bar, and starts the stats refresher. All found views and adapters are stored on the
 * activity, where the other stats classes read them.
 */
package com.IXTENO.ui.activities;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.SpinnerItemSelectedListener;
import com.IXTENO.ui.views.ShadowFrame;
import com.IXTENO.util.TriState;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class SetupStatsViewsTask extends AutoMonitor {
  final ChannelStatsActivity activity;

  SetupStatsViewsTask(ChannelStatsActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final boolean launchInAppUpgrade() {
    boolean success;
    TriState channelState = this.activity.client.getChannelDetails(this.activity.getChannelUri());
    if (channelState == TriState.MAYBE) {
      success = false;
    } else {
      // This first request is fixed to "AllTime", whatever selectedPeriod holds.
      this.activity.statsData = this.activity.client.getChannelStats(ChannelStatsRequester.buildChannelStatsJson(this.activity.getChannelUri(), "AllTime"));
      if (this.activity.statsData.state == TriState.MAYBE) {
        success = false;
      } else {
        ((ShadowFrame) activity.findViewById(R.id.channel_stats_counts)).setViewStub(R.layout.channel_stats_counts);
        // The numbered fields map as follows: statText3 to subscribers, statText2 to visits,
        // statText1 to posts. Code elsewhere that uses these fields must keep that mapping.
        activity.statText3 = (TextView) activity.findViewById(R.id.channel_stats_number_of_subscribers);
        activity.statText2 = (TextView) activity.findViewById(R.id.channel_stats_number_of_visits);
        activity.statText1 = (TextView) activity.findViewById(R.id.channel_stats_number_of_posts);

        // Tapping the subscriber section opens the subscriber list for this channel.
        activity.findViewById(R.id.channel_stats_subscribers_layout).setOnClickListener(new SubscribersClickListener(activity));

        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        // Counts are formatted for the default locale, so 12345 shows as "12,345" in an English
        // locale. A blank count has already been read as 0 and shows "0".
        activity.statText3.setText(numberInstance.format(activity.statsData.subscriberCount));
        activity.statText2.setText(numberInstance.format(activity.statsData.visitCount));
        activity.statText1.setText(numberInstance.format(activity.statsData.postCount));

        ((ShadowFrame) activity.findViewById(R.id.channel_stats_engagement)).setViewStub(R.layout.channel_stats_engagements);
        activity.commentText = (TextView) activity.findViewById(R.id.comments_percentage);
        activity.visitText = (TextView) activity.findViewById(R.id.visits_percentage);
        activity.hypeText = (TextView) activity.findViewById(R.id.likes_percentage);

        ((ShadowFrame) activity.findViewById(R.id.channel_stats_joins)).setViewStub(R.layout.channel_stats_joins);
        // The adapter reads activity.statsData live, so it has to be created only after statsData
        // is set above.
        activity.joinMethodsAdapter = new JoinMethodsAdapter(activity, activity);
        ListView joinMethodsListView = (ListView) activity.findViewById(R.id.join_methods);
        joinMethodsListView.setAdapter(activity.joinMethodsAdapter);

        activity.periodSpinner = (Spinner) activity.findViewById(R.id.channel_stats_time_period);
        // The spinner labels are copied into a modifiable list from the time_period_array
        // resource. TimePeriodSelectedListener indexes periods by the same position.
        List<String> timePeriodStrings = new ArrayList<String>(Arrays.asList(activity.getResources().getStringArray(R.array.time_period_array)));
        activity.statsLoader = new com.IXTENO.ui.SpinnerAdapter(activity, activity.getString(R.string.channel_stats_time_period_spinner_label), timePeriodStrings);
        activity.periodSpinner.setAdapter(activity.statsLoader);
        SpinnerItemSelectedListener periodListener = new SpinnerItemSelectedListener(activity.statsLoader, new TimePeriodSelectedListener(activity));
        activity.periodSpinner.setOnItemSelectedListener(periodListener);
        activity.periodSpinner.setSelection(0);

        activity.footerBar = (FooterActionBar) activity.findViewById(R.id.footer_action_bar);
        // Footer actions go to the activity's statsListener, and the overflow menu is turned off.
        activity.footerBar.setOverflowEnabled(false);
        activity.footerBar.setFooterActionBarListener(activity.statsListener);

        this.activity.statsRefresher.start();
        success = true;
      }
    }
    return success;
  }
}
