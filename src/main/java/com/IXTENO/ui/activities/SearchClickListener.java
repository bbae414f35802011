package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.async.ObserverCancellationException;

final class SearchClickListener
  implements android.view.View.OnClickListener
{

  SearchClickListener(SearchResultsChannelsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Searches again with the trimmed text after an error. Otherwise it asks for the results again and
    // redraws the list.
    try
    {
      if(activity.searchResults.hasError())
      {
        String query = activity.searchEdit.getText().toString().trim();
        activity.search(query);
      } else
      {
        activity.searchResults.setEnabled(false);
        activity.resultsAdapter.notifyDataSetChanged();
      }
    }
    catch(ObserverCancellationException observercancellationexception) { }
  }

  final SearchResultsChannelsActivity activity;
}
