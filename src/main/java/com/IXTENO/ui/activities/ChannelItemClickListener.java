/*
 * Handles a tap on a row of channel search results by building an explicit intent that carries the
 * channel URI and, for the preview screen only, a join reason. The reason depends on whether the
 * search text is the channel's PIN.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;

/**
 * Opens the screen that getChannelActivityClass picks for the tapped channel, after hiding the
 * keyboard.
 */
final class ChannelItemClickListener
  implements android.widget.AdapterView.OnItemClickListener
{

  ChannelItemClickListener(SearchResultsChannelsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
  {
    ToastUtil.hideKeyboard(activity);
    // The row's tag must hold a ChannelInfo, or this cast throws.
    ChannelInfo channel = (ChannelInfo)view.getTag();
    Intent intent = new Intent();
    intent.setClass(activity.getApplicationContext(), SearchResultsChannelsActivity.getChannelActivityClass(channel));
    intent.putExtra("bbm_channel_uri", channel.uri);
    // Only the preview screen takes a join reason. ChannelPIN is chosen when triState is YES and
    // the trimmed search text equals the PIN, ignoring case: typing " AB12 " for pin "ab12" gives
    // ChannelPIN. Otherwise, or when there is no results text view, the reason is Search.
    if(SearchResultsChannelsActivity.getChannelActivityClass(channel).equals(PreviewChannelActivity.class))
      if(activity.resultsText != null && channel.triState == TriState.YES && channel.pin.equalsIgnoreCase(activity.resultsText.getText().toString().trim()))
        intent.putExtra("com.IXTENO.ui.activities.PreviewChannelActivity.join_reason", ChannelSubscribeReason.ChannelPIN);
      else
        intent.putExtra("com.IXTENO.ui.activities.PreviewChannelActivity.join_reason", ChannelSubscribeReason.Search);
    activity.startActivity(intent);
  }

  final SearchResultsChannelsActivity activity;
}
