/*
 * Binds channels into grid cells and section headers for ChannelsFragment, reading sizes and the
 * avatar loader from it. createItemView inflates a cell, sizes it and stores an ItemViewHolder
 * under the view_holder tag. bindItem reads that holder back to set the title, avatar, icons and
 * dimming from the channel's state. Headers get a fixed background and are labelled from the
 * section id.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.SyncState;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.ListHeaderView;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.ToastUtil;

final class ChannelsGridAdapter extends ContactsAdapterBase<ChannelInfo, String, Long> {
    final ChannelsFragment fragment;
    ChannelsGridAdapter(ChannelsFragment this$0, Context context, Value sectionsSource, TaskScheduler taskScheduler) {
        super(context, sectionsSource, taskScheduler);
        fragment = this$0;
    }

    @Override
    protected final String getItemKey(ChannelInfo data) {
        // Each item is keyed by its uri.
        return data.uri;
    }

    @Override
    protected final void bindHeader(View view, Long sectionIdentifier) {
        ListHeaderView headerView = (ListHeaderView) view;
        long id = sectionIdentifier.longValue();
        // Section id 0 is labelled my channels; every other id, including 1, is labelled
        // subscribed.
        int textId = id == 0 ? R.string.my_channels : R.string.subscribed_channels;
        headerView.setLeftLabel(fragment.context.getResources().getString(textId));
    }

    @Override
    protected final void bindItem(View view, ChannelInfo data) {
        // Reads the holder that createItemView stored under this tag.
        ItemViewHolder viewHolder = (ItemViewHolder) view.getTag(R.id.view_holder);

        SyncState state = data.status;

        // Right-to-left names are right-aligned; blank names and all other names are left-aligned.
        if (!StringUtil.isBlank(data.displayName) && ToastUtil.isRtl(data.displayName)) {
            viewHolder.titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            viewHolder.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        viewHolder.titleView.setText(data.displayName);

        // Non-blank image paths go through the avatar loader; otherwise the cached default avatar
        // is drawn directly.
        if (!StringUtil.isBlank(data.imagePath)) {
            fragment.avatarLoader.loadImage(data.imagePath, viewHolder.avatarView);
        } else {
            ImageResult cacheResult =
                    fragment.avatarLoader.imageCache.get("com.IXTENO.ui.appdetails.ChannelsDefaultAvatarBitmap");
            viewHolder.avatarView.setImageDrawable(cacheResult.getBitmapDrawable());
        }
        // Icons: verified only for a badged channel in state Created, favourite when marked, splat
        // for a subscriber with a new post, and recreate only for Failed channels, the state
        // onItemClicked retries.
        viewHolder.statusIconView.setVisibility(data.badge && state == SyncState.Created ? View.VISIBLE : View.GONE);
        viewHolder.presenceIconView.setVisibility(data.isFavourite ? View.VISIBLE : View.GONE);
        viewHolder.typeIconView.setVisibility(data.isSubscriber && data.hasNewPost ? View.VISIBLE : View.GONE);
        // Any state other than Created dims the avatar and the name overlay to 70 percent opacity.
        viewHolder.avatarView.setAlpha(state == SyncState.Created ? 1.0f : 0.7f);
        viewHolder.container.setAlpha(state == SyncState.Created ? 1.0f : 0.7f);

        viewHolder.actionIconView.setVisibility(state == SyncState.Failed ? View.VISIBLE : View.GONE);
    }

    @Override
    protected final View createHeaderView() {
        ListHeaderView headerView = new ListHeaderView(fragment.context);
        headerView.setRightLabelViewVisibility(View.GONE);
        headerView.findViewById(R.id.list_header_content)
                .setBackgroundColor(
                        fragment.getResources().getColor(R.color.my_channels_sticky_header_background)
                );

        return headerView;
    }

    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(fragment.context);
        // The name overlay is itemPadding tall and itemWidth wide; for a 354-pixel column that is
        // 70 by 354.
        View view = layoutInflater.inflate(R.layout.list_item_local_channel_grid, parent, false);
        ((FrameLayout.LayoutParams) view.findViewById(R.id.channel_name_overlay).getLayoutParams()).height = fragment.itemPadding;
        ((FrameLayout.LayoutParams) view.findViewById(R.id.channel_name_overlay).getLayoutParams()).width = fragment.itemWidth;
        ItemViewHolder holder = new ItemViewHolder(fragment, (byte) 0);
        holder.titleView = (TextView) view.findViewById(R.id.channel_name);

        holder.avatarView = (ObservingImageView) view.findViewById(R.id.channel_avatar);
        holder.statusIconView = (ImageView) view.findViewById(R.id.channel_show_verified);
        holder.presenceIconView = (ImageView) view.findViewById(R.id.channel_show_favorite);
        holder.typeIconView = (ImageView) view.findViewById(R.id.channel_splat);
        holder.actionIconView = (ImageView) view.findViewById(R.id.channel_recreate);
        holder.container = view.findViewById(R.id.channel_name_overlay);

        // bindItem finds the holder through this tag.
        view.setTag(R.id.view_holder, holder);

        ((FrameLayout.LayoutParams) holder.avatarView.getLayoutParams()).height = fragment.itemWidth;
        ((FrameLayout.LayoutParams) holder.avatarView.getLayoutParams()).width = fragment.itemWidth;
        holder.avatarView.setLimitedLengthAnimation(false);
        return view;
    }

}
