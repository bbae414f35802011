/*
 * Hosts the file search screen: a search field and Done button in a custom action bar, and results
 * in a grid under a header. A text watcher, a Done listener and an item click listener each
 * receive this activity and drive the search and its results. The volume stream callback is added
 * at construction and the bottom-up transition just before super.onCreate.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.IXTENO.R;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.ListHeaderView;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;

public class FileSearchActivity extends BaseActivity {

    FileSearchAdapter resultAdapter;

    private EditText searchInput;

    ListHeaderView resultHeader;

    GridView resultGrid;

    private Button doneButton;

    /**
     * Created with the activity, so it posts to the looper of the thread that constructed it.
     */
    final Handler handler = new Handler();

    {
        // The instance initializer runs at construction, so this callback is registered before any
        // lifecycle method.
        addCallback(new VolumeStreamActivityListener());
    }

    static void showSearchingLabel(FileSearchActivity activity) {
        // The handler belongs to the thread that built the activity, so the searching label is
        // always set there whichever thread calls this.
        activity.handler.post(new SearchingLabelRunnable(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        addCallback(new BottomUpTransition());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_search);
        resultHeader = (ListHeaderView) findViewById(R.id.search_result_header);
        resultGrid = (GridView) findViewById(R.id.search_result);
        resultAdapter = new FileSearchAdapter(this, getApplicationContext());
        resultGrid.setAdapter(resultAdapter);
        resultGrid.setOnItemClickListener(new SearchItemClickListener(this));

        ActionBar bar = getActionBar();
        bar.setCustomView(R.layout.view_actionbar_search);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        doneButton = (Button) bar.getCustomView().findViewById(R.id.button_done);
        doneButton.setOnClickListener(new DoneClickListener(this));

        searchInput = (EditText) bar.getCustomView().findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new FileSearchTextWatcher(this));
    }
}
