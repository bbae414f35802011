/*
 * Holds the views of one search result row. They are looked up once in
 * SearchResultsAdapter.newView and reused by bindView. The byte constructor only forwards to the
 * private one.
 */
package com.IXTENO.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchResultsViewHolder
{
    ImageView addChannelButton;
    ImageView profilePhoto;
    TextView newBanner;
    TextView subtitle;
    TextView title;
    ImageView favoriteBadge;
    ImageView verifiedBadge;
    final SearchResultsChannelsActivity activity;

    private SearchResultsViewHolder(final SearchResultsChannelsActivity activity)
    {
        this.activity = activity;
    }

    SearchResultsViewHolder(final SearchResultsChannelsActivity activity, final byte marker)
    {
        this(activity);
    }
}
