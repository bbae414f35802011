/*
 * Subscribes to a channel from its tag icon in the search results, asking for confirmation, and
 * records how the channel was found.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.ImageView;

import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.util.ChannelMembershipHelper;
import com.IXTENO.util.TriState;

final class ChannelTagClickListener
  implements android.view.View.OnClickListener
{

  ChannelTagClickListener(SearchResultsChannelsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    ChannelInfo channel = (ChannelInfo)view.getTag();
    // Same rule as for a row tap: the reason is ChannelPIN only for a YES triState whose PIN
    // matches the trimmed search text, ignoring case; otherwise it is Search.
    if(activity.resultsText != null && channel.triState == TriState.YES && channel.pin.equalsIgnoreCase(activity.resultsText.getText().toString().trim()))
    {
      ChannelMembershipHelper.subscribeWithConfirm(channel, activity, (ImageView)view, ChannelSubscribeReason.ChannelPIN);
      return;
    } else
    {
      ChannelMembershipHelper.subscribeWithConfirm(channel, activity, (ImageView)view, ChannelSubscribeReason.Search);
      return;
    }
  }

  final SearchResultsChannelsActivity activity;
}
