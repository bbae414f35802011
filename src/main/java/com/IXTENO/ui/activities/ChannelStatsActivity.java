/*
 * Shows a channel's statistics: three percentage figures for comments, visits and hype, and a list
 * of the ways subscribers joined. onResume asks ChannelStatsRequester for this channel's stats and
 * then starts either the join refresher or the stats refresher; onPause stops both. The static
 * helpers read statsData, which must be set before either of them is called, and write into the
 * text views and the join list.
 */
package com.IXTENO.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelStats;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.SpinnerAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelStatsActivity extends ChannelSlidingMenuActivity
{
    final BbmdsModel client;
    /**
     * String forms of each ChannelSubscribeReason value, computed once when the class loads.
     */
    static final String nfcKey = ChannelSubscribeReason.Nfc.toString();
    static final String barcodeKey = ChannelSubscribeReason.Barcode.toString();
    static final String channelPinKey = ChannelSubscribeReason.ChannelPIN.toString();
    static final String socialInvitationKey = ChannelSubscribeReason.SocialInvitation.toString();
    static final String searchKey = ChannelSubscribeReason.Search.toString();
    static final String promotedChannelKey = ChannelSubscribeReason.PromotedChannel.toString();
    static final String featuredChannelKey = ChannelSubscribeReason.FeaturedChannel.toString();
    static final String activeTextKey = ChannelSubscribeReason.ActiveText.toString();
    static final String unknownKey = ChannelSubscribeReason.Unknown.toString();
    static final String pushedChannelKey = ChannelSubscribeReason.PushedChannel.toString();
    static final String pushedInvitationKey = ChannelSubscribeReason.PushedInvitation.toString();

    Spinner periodSpinner;
    SpinnerAdapter statsLoader;
    FooterActionBar footerBar;

    ChannelStats statsData;

    TextView statText1;
    TextView statText2;
    TextView statText3;

    TextView hypeText;
    TextView visitText;
    TextView commentText;
    JoinMethodsAdapter joinMethodsAdapter;

    /**
     * The period names; selectedPeriod starts at the first one, "LastDay".
     */
    final static String[] periods = new String[]{"LastDay", "LastWeek", "Last4Weeks", "PreviousMonth", "AllTime"};

    final PanelCallbacks statsListener = new ChannelStatsCloseTask(this);
    private final AutoMonitor joinRefresher;


    String selectedPeriod = periods[0];
    final AutoMonitor statsRefresher = new LoadStatsTask(this);


    public ChannelStatsActivity() {
        this.client = Alaska.getMessageModel();
        this.joinRefresher = new SetupStatsViewsTask(this);
    }

    /**
     * Matches each entry's type, ignoring case, to comment, visit or hype and puts its percentage
     * into the shared format string; other types are ignored. An empty percentage shows as "0", so
     * {"type":"Visit","percentage":""} fills the visit text with the format applied to "0". A
     * JSONException, such as one from a missing key, ends the loop and is logged, and any later
     * entries are left unshown.
     */
    static void showStatsPercentages(ChannelStatsActivity activity) {
        List<JSONObject> percentages = activity.statsData.percentages;
        try {
            String format = activity.getResources().getString(R.string.channel_stats_percent_format);
            for (JSONObject object : percentages) {
                String percentage = object.getString("percentage");
                if (percentage.isEmpty()) {
                    percentage = "0";
                }
                if (object.getString("type").equalsIgnoreCase("comment")) {
                    activity.commentText.setText(String.format(format, percentage));
                    continue;
                }
                if (object.getString("type").equalsIgnoreCase("visit")) {
                    activity.visitText.setText(String.format(format, percentage));
                    continue;
                }
                if (object.getString("type").equalsIgnoreCase("hype")) {
                    activity.hypeText.setText(String.format(format, percentage));
                }
            }
        } catch (JSONException jex) {
            BbmLog.logError(jex);
        }
    }

    /**
     * An empty join-method list shows the no-join label and hides the list; otherwise the label is
     * hidden and the list shown. The adapter is told to refresh in both cases.
     */
    static void showJoinMethods(ChannelStatsActivity activity) {
        List<JSONObject> joinMethods = activity.statsData.joinMethods;
        TextView noJoinLabel = (TextView) activity.findViewById(R.id.no_join_label);
        ListView joinList = (ListView) activity.findViewById(R.id.join_methods);
        if (joinMethods.size() == 0) {
            noJoinLabel.setVisibility(View.VISIBLE);
            joinList.setVisibility(View.GONE);
        } else {
            noJoinLabel.setVisibility(View.GONE);
            joinList.setVisibility(View.VISIBLE);
        }
        activity.joinMethodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats_channel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelStatsRequester.requestChannelStats(getChannelUri());
        // onPause stops both refreshers. The join refresher builds the views once, so once they
        // are built only the stats refresher starts again.
        if (this.footerBar == null) {
            this.joinRefresher.start();
        } else {
            this.statsRefresher.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.joinRefresher.stop();
        this.statsRefresher.stop();
    }
}
