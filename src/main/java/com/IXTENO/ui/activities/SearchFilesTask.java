/*
 * Background search of external storage for entries whose names start with the typed text,
 * ignoring case. onPreExecute shows the searching label and doInBackground walks the tree
 * recursively into a list. onPostExecute, on the UI thread, shows the result count and hands the
 * list to the result adapter, which copies and sorts it.
 */
package com.IXTENO.ui.activities;

import android.os.AsyncTask;
import android.os.Environment;

import com.IXTENO.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class SearchFilesTask extends AsyncTask
{
    private SearchFilesTask(FileSearchActivity activity)
    {
        super();
        results = new ArrayList<File>();
        this.activity = activity;
    }

    SearchFilesTask(FileSearchActivity activity, byte ignored)
    {
        this(activity);
    }

    final protected void onPreExecute()
    {
        super.onPreExecute();
        FileSearchActivity.showSearchingLabel(activity);
    }

    final protected Object doInBackground(Object params[])
    {
        // Only the first parameter is used as the search key.
        String s[] = (String[]) params;
        // The list is cleared before collecting, so the task returns only the matches of this run.
        results.clear();
        collectMatches(Environment.getExternalStorageDirectory(), s[0], results);
        return results;
    }

    final protected void onPostExecute(Object params)
    {
        List<File> results = (List)params;
        super.onPostExecute(results);
        // The header's right label shows the match count, e.g. 3 matches formats 3 into the result
        // string.
        activity.resultHeader.setRightLabel(activity.getString(R.string.file_search_result, new Object[] {
                Integer.valueOf(results.size())
        }));

        activity.resultAdapter.setFiles(results);
    }

    private void collectMatches(File file, String key, List<File> results)
    {
        if(file == null)
            return;
        // listFiles returns null for entries it cannot list, such as unreadable folders, and that
        // branch of the walk simply stops there.
        File children[] = file.listFiles();
        if(children == null)
            return;
        for(File child : children)
        {
            // Prefix match after lowercasing both sides, so the key "re" matches "Report.pdf" and
            // a folder "README" but not "score.txt"; matching folders are added and still
            // searched.
            if(child.getName().toLowerCase().startsWith(key.toLowerCase()))
                results.add(child);
            if(child.isDirectory())
                collectMatches(child, key, results);
        }
    }

    final private List<File> results;
    final FileSearchActivity activity;
}
