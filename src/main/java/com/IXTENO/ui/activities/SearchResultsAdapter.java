/*
 * List adapter for channel search results, built on PagedListAdapter. newView creates each row
 * with its view holder under the view_holder tag key. bindView resolves the row's channel from the
 * message model or the activity's channelsById cache. A visible channel fills the title,
 * description, photo, badges, banner and add button; otherwise the row is reset to a blank
 * default. The activity's channelNames map caches the stats request string per channel uri so it
 * is built only once.
 */
package com.IXTENO.ui.activities;

import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.LoadableDataset;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelStats;
import com.IXTENO.model.Link;
import com.IXTENO.ui.PagedListAdapter;
import com.IXTENO.ui.SquaredObservingImageView;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;

final class SearchResultsAdapter extends PagedListAdapter
{
    final SearchResultsChannelsActivity activity;

    public SearchResultsAdapter(final SearchResultsChannelsActivity activity, final LoadableDataset value)
    {
        super(value, 50);
        this.activity = activity;
    }

    public final View newView(final int index, final View convertView, final ViewGroup parent)
    {
        // Inflated with a null parent, unlike CategoryAdapter, which passes its parent with
        // attachToRoot false.
        final View view = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.activity_search_results_channels_rowview, null);

        // viewHolder pattern
        final SearchResultsViewHolder holder = new SearchResultsViewHolder(activity, (byte) 0);
        holder.profilePhoto = (SquaredObservingImageView)view.findViewById(R.id.search_results_profile_photo);
        holder.title = (TextView)view.findViewById(R.id.search_results_title);
        holder.subtitle = (TextView)view.findViewById(R.id.search_results_subtitle);
        holder.favoriteBadge = (ImageView)view.findViewById(R.id.search_results_favorite_badge);
        holder.verifiedBadge = (ImageView)view.findViewById(R.id.search_results_verified_badge);
        holder.newBanner = (TextView)view.findViewById(R.id.search_results_new);
        holder.addChannelButton = (ImageView)view.findViewById(R.id.search_results_add_channel_photo);
        // Every row's add button shares the activity's retryListener; bindView tags the button
        // with the channel that row shows.
        holder.addChannelButton.setOnClickListener(activity.retryListener);

        // Stored under the view_holder key because bindView overwrites the plain tag with the
        // channel at its end.
        view.setTag(R.id.view_holder, holder);
        return view;
    }

    public final void bindView(final View cellView, final Object item)
    {
        final Link result = (Link)item;
        // Read back with the same key that newView used.
        final SearchResultsViewHolder holder = (SearchResultsViewHolder)cellView.getTag(R.id.view_holder);

        // The message model's channel is used, unless its triState is MAYBE and an earlier
        // bind cached a channel for the same uri in channelsById.
        final ChannelInfo localForward = Alaska.getMessageModel().getChannel(result.uri);
        ChannelInfo channel = localForward;
        if (localForward.triState == TriState.MAYBE && activity.channelsById.get(result.uri) != null)
        {
            channel = activity.channelsById.get(result.uri);
        }

        // only fill in information for cell if channel information is available AND
        // channel is meant to be visible in searches
        if (channel != null && channel.triState == TriState.YES)
        {
            // Caches the visible channel by uri, so a later bind whose model channel is MAYBE can
            // reuse it.
            activity.channelsById.put(result.uri, channel);
            activity.imageLoader.loadImage(channel.imagePath, holder.profilePhoto);
            holder.title.setText(channel.displayName);
            holder.subtitle.setText(channel.description);

            // Verified badge
            holder.verifiedBadge.setVisibility(channel.badge ? View.VISIBLE : View.GONE);

            // Favorite / Owner badge
            if (channel.isFavourite)
            {
                // Favourite is checked first, so a channel that is both favourite and owned shows
                // only the favourite icon.
                holder.favoriteBadge.setImageDrawable(activity.appContext.getResources().getDrawable(R.drawable.search_favorite));
                holder.favoriteBadge.setVisibility(View.VISIBLE);
            }
            else if (channel.isOwner)
            {
                holder.favoriteBadge.setImageDrawable(activity.appContext.getResources().getDrawable(R.drawable.search_owner));
                holder.favoriteBadge.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.favoriteBadge.setVisibility(View.GONE);
            }

            // adjust right margin of the title to cope up with the badge icon size
            if (channel.badge || channel.isFavourite || channel.isOwner)
            {
                final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.title.getLayoutParams();
                // Example: with an icon size of 24 px, one badge gives a 24 px margin, while
                // verified plus favourite or owner gives 48 px, room for two icons.
                params.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.channel_search_result_badge_icons_size);
                if (channel.badge && (channel.isFavourite || channel.isOwner))
                {
                    params.rightMargin *= 2;
                }
                holder.title.setLayoutParams(params);
            }

            // 'NEW' or 'Popular' banners
            if (!StringUtil.isBlank(channel.creationTime) && DateTimeUtil.getTodayMidnightGmtMillis() - Long.parseLong(channel.creationTime) < 30 * DateUtils.DAY_IN_MILLIS)
            {
                holder.newBanner.setVisibility(View.VISIBLE);
                holder.newBanner.setText(activity.getString(R.string.new_string));
                holder.newBanner.setBackgroundColor(activity.getResources()
                    .getColor(R.color.search_results_new_banner_background));
            }
            else
            {
                long subscribeCount = 0;

                // The stats request string for a uri is built once, with the AllTime period, and
                // reused on later binds.
                String channelStatsJson = activity.channelNames.get(channel.uri);
                if (channelStatsJson == null)
                {
                    channelStatsJson = ChannelStatsRequester.buildChannelStatsJson(channel.uri, "AllTime");
                    activity.channelNames.put(channel.uri, channelStatsJson);
                }

                final ChannelStats channelStats = Alaska.getMessageModel().getChannelStats(channelStatsJson);
                // An unset subscribeCount is 0, which shows no banner.
                subscribeCount = channelStats.subscribeCount;

                String subCountText = "";
                // The thresholds use strict greater-than and run from highest down, so each count
                // gets the largest bucket it exceeds. Example: 7000 gives "5000+", 51 gives "50+",
                // and 50 gives no text.
                if (subscribeCount > 50000)
                {
                    subCountText = "50000+";
                }
                else if (subscribeCount > 10000)
                {
                    subCountText = "10000+";
                }
                else if (subscribeCount > 5000)
                {
                    subCountText = "5000+";
                }
                else if (subscribeCount > 1000)
                {
                    subCountText = "1000+";
                }
                else if (subscribeCount > 500)
                {
                    subCountText = "500+";
                }
                else if (subscribeCount > 100)
                {
                    subCountText = "100+";
                }
                else if (subscribeCount > 50)
                {
                    subCountText = "50+";
                }

                if (!subCountText.isEmpty())
                {
                    holder.newBanner.setVisibility(View.VISIBLE);
                    holder.newBanner.setText(subCountText);
                    holder.newBanner.setBackgroundColor(Color.BLACK);
                }
                else
                {
                    // INVISIBLE rather than GONE keeps the banner's space in the row.
                    holder.newBanner.setVisibility(View.INVISIBLE);
                }
            }

            // Display Add button only when user is neither a subscriber nor the channel owner
            if (!channel.isSubscriber && !channel.isOwner)
            {
                holder.addChannelButton.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.addChannelButton.setVisibility(View.GONE);
            }

            // The button carries this row's channel, since one listener serves every row.
            holder.addChannelButton.setTag(channel);

        }
        else
        {
            // A missing or non-visible channel gets the default drawable and cleared text. Every
            // badge and the button are hidden so a recycled row keeps nothing from its earlier
            // channel.
            holder.profilePhoto.setImageDrawable(Alaska.getMessageModel().getDefaultChannelDrawable());
            holder.subtitle.setText(null);
            holder.title.setText(null);
            holder.addChannelButton.setVisibility(View.GONE);
            holder.newBanner.setVisibility(View.INVISIBLE);
            holder.favoriteBadge.setVisibility(View.GONE);
            holder.verifiedBadge.setVisibility(View.GONE);
        }
        // The row's plain tag ends up as the resolved channel, even one that was not visible.
        cellView.setTag(channel);
    }
}
