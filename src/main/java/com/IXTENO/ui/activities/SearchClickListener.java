package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.async.ObserverCancellationException;

final class SearchClickListener
  implements android.view.View.OnClickListener
{

  SearchClickListener(SearchResultsChannelsActivity searchresultschannelsactivity)
  {
    activity = searchresultschannelsactivity;
  }

  @Override
  public final void onClick(View view)
  {
    // Searches with the trimmed text when results are searchable. Otherwise it clears the flag and
    // redraws the list.
    try
    {
      if(activity.searchResults.isSearchable())
      {
        String query = activity.searchEdit.getText().toString().trim();
        activity.search(query);
      } else
      {
        activity.searchResults.setSearchable(false);
        activity.resultsAdapter.notifyDataSetChanged();
      }
    }
    catch(ObserverCancellationException observercancellationexception) { }
  }

  final SearchResultsChannelsActivity activity;
}
