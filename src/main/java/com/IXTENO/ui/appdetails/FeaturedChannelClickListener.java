/*
 * Joins the featured channel whose tile was clicked, giving FeaturedChannel as the subscribe
 * reason. The tile's index among the grid's children is used as the index into the fragment's
 * channelSource list, so this depends on tiles being in the same order as that list.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.model.PromotedContent;
import com.IXTENO.util.ChannelHelper;

import java.util.List;

final class FeaturedChannelClickListener implements View.OnClickListener {
   final DiscoverChannelsFragment fragment;

   FeaturedChannelClickListener(DiscoverChannelsFragment discoverchannelsfragment) {
      fragment = discoverchannelsfragment;
   }

   @Override
   public final void onClick(View view) {
      try {
         List list = (List)fragment.channelSource.getValue();
         GridLayout gridlayout = fragment.channelsGrid;
         // indexOfChild gives -1 for a view that is not in the grid, and list.get then throws.
         // That failure, and any other such as a null channelSource, is caught below and only
         // logged.
         int position = gridlayout.indexOfChild(view);
         PromotedContent promotedcontent = (PromotedContent)list.get(position);
         if (promotedcontent != null) {
            Context context = fragment.context;
            String uri = promotedcontent.uri;
            ChannelHelper.joinChannel(context, uri, com.google.common.base.Optional.of(ChannelSubscribeReason.FeaturedChannel));
            return;
         }
      }
      catch (Exception exception) {
         BbmLog.logError(exception);
      }
   }
}
