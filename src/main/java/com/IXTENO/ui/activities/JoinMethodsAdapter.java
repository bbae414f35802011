/*
 * Shows the channel's join statistics as a list, with one row per JSON object in the activity's
 * statsData.joinMethods. Every count and lookup reads that list live from the activity, so
 * replacing statsData changes what the next layout pass shows. The activity must have statsData
 * set before the list queries the adapter. Each row maps the object's method key to a localized
 * label and shows its count as text.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.BbmLog;

import org.json.JSONException;
import org.json.JSONObject;

final class JoinMethodsAdapter extends BaseAdapter implements ListAdapter {
  final ChannelStatsActivity activity;
  private final LayoutInflater inflater;

  @Override
  public final long getItemId(int position) {
    return position;
  }

  public JoinMethodsAdapter(ChannelStatsActivity activity, Context context) {
    super();
    this.activity = activity;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View viewToReturn = convertView;
    JoinMethodViewHolder holder;
    // A new row is inflated only when there is no view to recycle. Its holder is stored as the
    // view tag, so recycled rows skip the findViewById lookups.
    if (viewToReturn == null) {
      holder = new JoinMethodViewHolder(this);
      viewToReturn = inflater.inflate(R.layout.join_method_item, parent, false);
      holder.methodView = (TextView) viewToReturn.findViewById(R.id.join_method_item_method);
      holder.countView = (TextView) viewToReturn.findViewById(R.id.join_method_item_count);

      viewToReturn.setTag(holder);
    } else {
      holder = (JoinMethodViewHolder) viewToReturn.getTag();
    }
    JSONObject join = this.activity.statsData.joinMethods.get(position);
    // These defaults apply when the JSON lacks fields: an empty method and a count of "0". Because
    // method is read first, an object with a method but no count keeps its method and shows the
    // count "0".
    String method = "";
    String count = "0";
    try {
      method = join.getString("method");
      count = join.getString("count");
    } catch (JSONException e) {
      BbmLog.logError(e);
    }
    // Picks the label by comparing method against each ChannelStatsActivity key in turn, and only
    // promoted posts use a literal key. For example, a method equal to nfcKey shows the
    // channel_stats_join_type_nfc string. A method that matches no key, including the empty
    // default, shows an empty label.
    holder.methodView.setText(method.equals(ChannelStatsActivity.nfcKey) ? this.activity.getResources().getString(R.string.channel_stats_join_type_nfc) : method.equals(ChannelStatsActivity.barcodeKey) ? this.activity.getResources().getString(R.string.channel_stats_join_type_barcode) : method.equals(ChannelStatsActivity.channelPinKey) ? this.activity.getResources().getString(R.string.channel_stats_join_type_channelPIN) : method.equals(ChannelStatsActivity.socialInvitationKey) ? this.activity.getResources().getString(R.string.channel_stats_join_type_socialInvitation) : method.equals(ChannelStatsActivity.searchKey) ? this.activity.getResources().getString(R.string.channel_stats_join_type_search) : method.equals("promotedPost") ? this.activity.getResources().getString(R.string.channel_stats_join_type_promotedPost) : method.equals(ChannelStatsActivity.promotedChannelKey) ? this.activity.getResources().getString(R.string.channel_stats_join_type_promotedChannel) : method.equals(ChannelStatsActivity.featuredChannelKey) ? this.activity.getResources().getString(R.string.channel_stats_join_type_featuredChannel) : method.equals(ChannelStatsActivity.activeTextKey) ? this.activity.getResources().getString(R.string.channel_stats_join_type_activeText) : method.equals(ChannelStatsActivity.unknownKey) ? this.activity.getResources().getString(R.string.channel_stats_join_type_unknown) : method.equals(ChannelStatsActivity.pushedChannelKey) ? this.activity.getResources().getString(R.string.channel_stats_join_type_pushedChannel) : method.equals(ChannelStatsActivity.pushedInvitationKey) ? this.activity.getResources().getString(R.string.channel_stats_join_type_pushedInvitation) : "");
    // The count appears as the raw string from the JSON, with no number formatting.
    holder.countView.setText(count);
    return viewToReturn;
  }

  @Override
  public final int getCount() {
    return this.activity.statsData.joinMethods.size();
  }

  @Override
  public final Object getItem(int position) {
    return this.activity.statsData.joinMethods.get(position);
  }

  @Override
  public final int getItemViewType(int position) {
    return R.layout.join_method_item;
  }

  @Override
  public final int getViewTypeCount() {
    return 1;
  }

  @Override
  public final boolean isEmpty() {
    return this.activity.statsData.joinMethods.isEmpty();
  }
}
