package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.async.ObservableMonitor;

final class ResultsRefreshTask extends ObservableMonitor
{
    final SearchResultsChannelsActivity activity;

    ResultsRefreshTask(final SearchResultsChannelsActivity activity)
    {
        super((byte) 0);
        this.activity = activity;
    }

    /**
     * Runs when the observed search results change. An error wins over loading, and forceSearch is
     * true only after an error was shown, so the same query can be searched again.
     */
    protected final void evaluate()
    {
        final boolean isLoading = activity.searchResults.isLoading();
        if (activity.searchResults.hasError())
        {
            SearchResultsChannelsActivity.showSearchError(activity, activity.searchResults.getName());
            activity.forceSearch = true;
        }
        else if (isLoading)
        {
            SearchResultsChannelsActivity.showSearching(activity);
            activity.forceSearch = false;
        }
        else
        {
            // When results are neither ready nor loading, the message bar is hidden and the empty
            // state is shown.
            activity.messageBar.setVisibility(View.GONE);
            SearchResultsChannelsActivity.updateResultCount(activity);
            activity.forceSearch = false;
        }
    }
}
