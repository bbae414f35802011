/*
 * Inflates the placeholder grid cells shown while channels load. Each cell is sized to the
 * fragment's computed column width and shows the default avatar when that bitmap is in the avatar
 * cache.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.IXTENO.R;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.ViewFactory;

final class ChannelViewFactory implements ViewFactory {
    final ChannelsFragment fragment;
    ChannelViewFactory(ChannelsFragment this$0) {
        fragment = this$0;
    }

    @Override
    public final View createView(ViewGroup parent) {
        Context context = fragment.context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_local_channel_grid, parent, false);

        ObservingImageView observingImageView
                = (ObservingImageView) view.findViewById(R.id.channel_avatar);
        // The avatar is made square, itemWidth on each side, and the name pane gets the same
        // width, matching the real cells from ChannelsGridAdapter.createItemView.
        LinearLayout namePane
                = (LinearLayout) view.findViewById(R.id.channel_name_overlay);

        ((FrameLayout.LayoutParams) observingImageView.getLayoutParams()).height = fragment.itemWidth;
        ((FrameLayout.LayoutParams) observingImageView.getLayoutParams()).width = fragment.itemWidth;
        ((FrameLayout.LayoutParams) namePane.getLayoutParams()).width = fragment.itemWidth;
        // The default avatar is stored under this key in ChannelsFragment.onCreateView; if it is
        // missing, the cell keeps whatever the layout shows.
        ImageResult cacheResult =
                fragment.avatarLoader.imageCache.get("com.IXTENO.ui.appdetails.ChannelsDefaultAvatarBitmap");
        if (cacheResult != null) {
            observingImageView.setObservableImage(cacheResult);
        }

        return view;
    }
}
