/*
 * Fills the featured-channels grid of a DiscoverChannelsFragment from the repository's featured
 * list when evaluated. It stores the list in the fragment's channelSource. For up to 15 entries
 * whose channel info is in the YES state, it either rebinds the grid child at the same index or
 * inflates a new tile, then sizes and places that tile by its position in a repeating six-tile
 * pattern. Tiles are filled through the fragment's bindChannel, and once any tile is bound the
 * post adapter's data listener is started. The fragment creates this loader in onCreateView,
 * starts it in onResume and stops it in onPause.
 */
package com.IXTENO.ui.appdetails;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.PromotedContent;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.views.ChannelPostAdapter;
import com.IXTENO.util.TriState;

import java.util.List;

final class ChannelLoader extends ObservableMonitor {
   final DiscoverChannelsFragment fragment;

   ChannelLoader(DiscoverChannelsFragment discoverchannelsfragment) {
      super((byte) 0);
      fragment = discoverchannelsfragment;
   }

   @Override
   protected final void evaluate() {
      boolean bound = false;
      // Each evaluation replaces channelSource with the repository's current featured list.
      // FeaturedChannelClickListener reads this same field to map a clicked tile back to its
      // channel, so grid order and list order must match.
      fragment.channelSource = fragment.repository.getFeaturedChannels();
      if (!fragment.channelSource.isLoaded()) {
         List<PromotedContent> list = fragment.channelSource.getValue();
         // at most 15 featured channels are shown in the grid
         int count = Math.min(15, list.size());
         for (int index = 0; index < count; index++) {
            PromotedContent promotedcontent = list.get(index);
            GridLayout gridlayout = fragment.channelsGrid;
            // getChildAt returns null when the grid has no child at this index, and that is what
            // selects inflating a new tile below instead of rebinding an existing one.
            View view = gridlayout.getChildAt(index);
            ChannelInfo channelinfo = fragment.appComponent.store.getChannel(promotedcontent.uri);
            // Channels whose info is not in the YES state get no tile and are not bound on this
            // pass.
            if (channelinfo.triState == TriState.YES) {
               if (view == null) {
                  bound = true;
                  GridLayout gridlayout1 = fragment.channelsGrid;
                  LayoutInflater layoutinflater = LayoutInflater.from(fragment.context);
                  // The tile is inflated with attachToRoot false so it can be given its own
                  // GridLayout parameters before it is inserted at its list position.
                  view = layoutinflater.inflate(R.layout.list_item_featured_channel_grid, gridlayout1, false);
                  DisplayMetrics displaymetrics = fragment.getResources().getDisplayMetrics();
                  // Example: widthPixels 1080 with left and right padding of 24 gives gridWidth 1032 and
                  // a small tile width of 344.
                  int gridWidth = displaymetrics.widthPixels - (fragment.channelsGrid.getPaddingLeft() + fragment.channelsGrid.getPaddingRight());
                  int width = gridWidth / 3;
                  int height = displaymetrics.widthPixels / 3;
                  GridLayout.LayoutParams layoutparams = new GridLayout.LayoutParams();
                  int row = (int) Math.floor(index / 3) * 4;
                  // each run of six channels mixes two large tiles with four small ones
                  switch (index % 6) {
                     // Case 0 is a two-by-two tile in columns 0 and 1 at row offsets 0 and 1, and
                     // case 5 mirrors it in columns 1 and 2 at offsets 2 and 3. Cases 1 to 4 fill
                     // the single column left beside each large tile.
                     case 0:
                        layoutparams.rowSpec = GridLayout.spec(row, 2);
                        layoutparams.columnSpec = GridLayout.spec(0, 2);
                        // With the example widths, a large tile gets width and height 1032 - 344 =
                        // 688. Each small tile gets height 688 / 2 = 344, so two stacked small
                        // tiles match one large tile.
                        width = gridWidth - width;
                        height = width;
                        break;
                     case 1:
                        layoutparams.rowSpec = GridLayout.spec(row, 1);
                        layoutparams.columnSpec = GridLayout.spec(2, 1);
                        height = (gridWidth - width) / 2;
                        break;
                     case 2:
                        layoutparams.rowSpec = GridLayout.spec(row + 1, 1);
                        layoutparams.columnSpec = GridLayout.spec(2, 1);
                        height = (gridWidth - width) / 2;
                        break;
                     case 3:
                        layoutparams.rowSpec = GridLayout.spec(row + 2, 1);
                        layoutparams.columnSpec = GridLayout.spec(0, 1);
                        height = (gridWidth - width) / 2;
                        break;
                     case 4:
                        layoutparams.rowSpec = GridLayout.spec(row + 3, 1);
                        layoutparams.columnSpec = GridLayout.spec(0, 1);
                        height = (gridWidth - width) / 2;
                        break;
                     case 5:
                        layoutparams.rowSpec = GridLayout.spec(row + 2, 2);
                        layoutparams.columnSpec = GridLayout.spec(1, 2);
                        width = gridWidth - width;
                        height = width;
                        break;
                     default:
                        break;
                  }
                  layoutparams.width = width;
                  layoutparams.height = height;
                  view.setLayoutParams(layoutparams);
                  Paint paint = new Paint();
                  Typeface typefaceDefault = Typeface.DEFAULT;
                  int channelNameId = R.id.channel_name;
                  TextView nameView = (TextView) view.findViewById(channelNameId);
                  float textSize = nameView.getTextSize();
                  paint.setTextSize(textSize);
                  ObservingImageView avatarView = (ObservingImageView) view.findViewById(R.id.channel_avatar);
                  avatarView.setLimitedLengthAnimation(false);
                  int overlay = R.id.channel_name_overlay;
                  View overlayView = view.findViewById(overlay);
                  // overlayHeight is computed once in the fragment's onCreateView as a fifth of a
                  // third of the screen width.
                  int minHeight = fragment.overlayHeight;
                  overlayView.setMinimumHeight(minHeight);
                  GridLayout grid = fragment.channelsGrid;
                  int childCount = grid.getChildCount();
                  // addView with an index requires that index to be at most the child count. When
                  // fewer children exist, the tile is not inserted but is still bound below.
                  if (childCount >= index) {
                     GridLayout grid2 = fragment.channelsGrid;
                     grid2.addView(view, index);
                  }
                  // Every new tile shares the fragment's single click listener, which finds the
                  // channel from the tile's index in the grid.
                  view.setOnClickListener(fragment.channelClickListener);
                  DiscoverChannelsFragment discoverChannelsFragment = fragment;
                  discoverChannelsFragment.bindChannel(view, channelinfo);
               }
               else {
                  bound = true;
                  DiscoverChannelsFragment discoverChannelsFragment = fragment;
                  discoverChannelsFragment.bindChannel(view, channelinfo);
               }
            }
         }

         // bound is set for every channel in the YES state, whether its tile was new or reused.
         // The adapter's listener is therefore started once at least one tile is bound, and only
         // if it is not already active.
         if (bound) {
            ChannelPostAdapter postAdapter = fragment.postAdapter;
            boolean started = postAdapter.dataChangeListener.active;
            if (!started) {
               postAdapter.dataChangeListener.start();
            }
         }
      }
   }
}
