/*
 * Handles a tap on a search result: it returns the file's path to the caller and closes the search
 * screen.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class SearchItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent();
        // The path is read from the result adapter's current list at the tapped position and sent
        // back under extra_selected_file_path with RESULT_OK.
        intent.putExtra("extra_selected_file_path", ((File)activity.resultAdapter.getItem(position)).getPath());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    SearchItemClickListener(FileSearchActivity activity)
    {
        super();
        this.activity = activity;
    }

    final FileSearchActivity activity;
}
