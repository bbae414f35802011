/*
 * Runnable that sets the search results header's right label to the "searching" string of the
 * given search activity.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;

final class SearchingLabelRunnable
    implements Runnable
{


    public final void run()
    {
        activity.resultHeader.setRightLabel(activity.getString(R.string.file_search_searching));
    }

    SearchingLabelRunnable(FileSearchActivity activity)
    {
        super();
        this.activity = activity;
    }

    final FileSearchActivity activity;
}
