/*
 * Searches channels for a query and lists the matches, with a search field in the action bar, a
 * result count header and a message bar for progress and errors. onCreate builds the avatar image
 * loader and the action bar views, then runs search with the intent's searchId. search sends the
 * query as a channelSearchQuery list add, fetches the searched-channels dataset, restarts the
 * refresh observer and puts a new adapter on the list. Static helpers called from the listeners
 * switch the message bar between searching, error and count states, and decide whether edited text
 * needs a new search. The observer and image cache are released in onDestroy.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.LoadableDataset;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.Link;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchResultsChannelsActivity extends SlidingMenuActivity {

    Context appContext;
    /**
     * Replaced on every accepted search; the adapter and the refresh observer created in the same
     * call refer to the new one.
     */
    LoadableDataset<Link> searchResults;
    SearchResultsAdapter resultsAdapter;

    EditText searchEdit;
    TextView resultsText;
    private Button cancelButton;
    ImageView clearButton;
    private TextView matchesText;
    TextView messageText;
    ImageView messageImage;
    RelativeLayout messageBar;
    ProgressBar progressBar;
    ImageLoader imageLoader;
    private ObservableMonitor lifecycleObserver;
    /**
     * Last query sent. Because it starts empty, an empty or repeated searchId does not trigger a
     * search unless forceSearch is set.
     */
    private String query = "";
    /**
     * Lookup maps keyed by string, given an initial capacity of 100 and emptied in every onResume.
     */
    final HashMap<String, ChannelInfo> channelsById = new HashMap<String, ChannelInfo>(100);
    final HashMap<String, String> channelNames = new HashMap<String, String>(100);
    final View.OnClickListener retryListener = new ChannelTagClickListener(this);
    private RelativeLayout countHeader;
    private ListView resultsList;
    /**
     * Lets search repeat the current query or send an empty one. search itself never resets it.
     */
    boolean forceSearch = false;

    // Picks the screen that opens a channel, depending on subscription and ownership
    static Class getChannelActivityClass(ChannelInfo channel) {
        // Subscription wins over ownership. A channel with both flags opens
        // ViewSubscribedChannelActivity, an owned one without a subscription opens the lobby, and
        // any other opens the preview.
        return channel.isSubscriber ? ViewSubscribedChannelActivity.class
                : channel.isOwner ? OwnedChannelLobbyActivity.class : PreviewChannelActivity.class;
    }

    static void showSearchError(SearchResultsChannelsActivity activity, String error) {
        activity.messageBar.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        activity.messageImage.setVisibility(View.VISIBLE);
        activity.messageText.setTextColor(activity.getResources().getColor(R.color.red));
        // Only an exact, case-sensitive NetworkFailure gets the localized text and a click
        // listener on the image. Any other error string is shown as it is, still in red.
        if (error.compareTo("NetworkFailure") == 0) {
            activity.messageText.setText(R.string.error_network_failure);
            activity.messageImage.setOnClickListener(new SearchClickListener(activity));
        } else {
            activity.messageText.setText(error);
        }
    }

    // Searches again when the text changed, otherwise puts the cursor back into the search field
    static void handleSearchAction(SearchResultsChannelsActivity activity) {
        activity.findViewById(R.id.search_results_message_bar).setVisibility(View.GONE);
        // Both sides are trimmed and compared ignoring case. " News " against a shown "news"
        // counts as unchanged, so the field is refocused instead of searching.
        String text = activity.searchEdit.getText().toString().trim();
        if (!text.equalsIgnoreCase(activity.resultsText.getText().toString().trim())) {
            activity.search(text);
        } else {
            activity.searchEdit.setFocusable(true);
            // The keyboard is forced open and the cursor moved to the end only if focus was
            // actually gained.
            if (activity.searchEdit.requestFocus()) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                activity.searchEdit.setSelection(activity.searchEdit.getText().length());
            }
        }
    }

    static void showSearching(SearchResultsChannelsActivity activity) {
        activity.messageBar.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.messageImage.setVisibility(View.GONE);
        activity.messageText.setText(activity.getResources().getString(R.string.search_results_searching));
        activity.messageText.setTextColor(activity.getResources().getColor(R.color.black));
    }

    static void updateResultCount(SearchResultsChannelsActivity activity) {
        // An adapter that exists but is empty shows zero even if the dataset count differs. With
        // no adapter yet, the dataset count is used.
        if (activity.resultsAdapter != null && activity.resultsAdapter.getCount() == 0) {
            activity.showNoResults(0);
        } else {
            activity.showNoResults(activity.searchResults.getCount());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        setContentView(R.layout.activity_search_results_channels);

        appContext = getApplicationContext();

        final BbmdsModel model = Alaska.getMessageModel();
        // The avatar size from resources, in pixels, is handed to the image loader.
        final int size = appContext.getResources().getDimensionPixelSize(R.dimen.channel_search_result_avatar_size);

        // initialize avatar managers
        imageLoader = new ImageLoader(this, size);
        final CacheParams params = new CacheParams();
        imageLoader.setImageCache(params);
        imageLoader.fadeIn = true;
        imageLoader.exitTasksEarly = false;

        // The default avatar must be a BitmapDrawable, or the cast throws; its bitmap is shown
        // while images load.
        final Bitmap avatar = ((BitmapDrawable) model.avatarCache.getDefaultAvatarDrawable()).getBitmap();
        imageLoader.loadingBitmap = avatar;

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View customTitle = getLayoutInflater().inflate(R.layout.view_actionbar_search_channels, (ViewGroup) findViewById(R.id.channel_actionbar_root));

        searchEdit = (EditText) customTitle.findViewById(R.id.search_channels_edit_text);
        resultsText = (TextView) customTitle.findViewById(R.id.search_channels_results_text);
        // The results text only displays the last query and is kept from taking focus.
        resultsText.setFocusable(false);

        clearButton = (ImageView) customTitle.findViewById(R.id.search_channels_clear_button);
        clearButton.setOnClickListener(new ClearSearchTextClickListener(this));

        cancelButton = (Button) customTitle.findViewById(R.id.search_channels_cancel_button);
        cancelButton.setOnClickListener(new BackButtonClickListener(this));

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.setOnClickListener(new SearchFieldFocusClickListener(this));

        actionBar.setCustomView(customTitle);

        countHeader = (RelativeLayout) findViewById(R.id.search_results_count_header);
        resultsList = (ListView) findViewById(R.id.search_results_listView);
        resultsList.setOnItemClickListener(new ChannelItemClickListener(this));

        matchesText = (TextView) findViewById(R.id.search_results_number_of_matches);

        messageBar = (RelativeLayout) findViewById(R.id.search_results_message_bar);
        progressBar = (ProgressBar) findViewById(R.id.search_channel_progress_bar);
        messageImage = (ImageView) findViewById(R.id.search_results_message_image);
        messageText = (TextView) findViewById(R.id.search_results_message_text);

        // Precondition: the intent must carry extras with a non-null searchId, since search calls
        // methods on it.
        final String searchId = extras.getString("searchId");
        search(searchId);

        if (ToastUtil.isRtl()) {
            FrameLayout.LayoutParams clearButtonPadding = (FrameLayout.LayoutParams) clearButton.getLayoutParams();
            // In right-to-left layouts the clear button is pinned to the left edge and centred
            // vertically by changing its existing layout params object.
            clearButtonPadding.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }

        // The watcher is attached before setText, so it is also notified of the query text that
        // search stored.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setText(query);
        searchEdit.setOnKeyListener(new SearchEnterKeyListener(this));
    }

    private void startObserving() {
        // Only one refresh observer stays active: the previous one is stopped before a new one
        // watches the current results.
        if (lifecycleObserver != null)
            lifecycleObserver.stop();
        lifecycleObserver = new ResultsRefreshTask(this);
        lifecycleObserver.start();
    }

    void search(String searchId) {

        // Example: with query news, both NEWS and an empty string return here unless forceSearch
        // is set.
        if ((searchId.equalsIgnoreCase(query) || searchId.isEmpty()) && !forceSearch)
            return;
        resultsList.invalidate();
        query = searchId;
        resultsText.setText(query);

        final JSONObject object = new JSONObject();
        try {
            matchesText.setText("");
            object.put("query", query);
            object.put("searchId", query);

            // The same text goes under both keys, and the request is sent as a one-item list add
            // before the dataset is fetched and observed.
            List<JSONObject> payloads = new ArrayList<JSONObject>();
            payloads.add(object);

            // search...
            ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.requestListAdd(payloads, "channelSearchQuery"));

            // observe the results...
            searchResults = Alaska.getMessageModel().getSearchedChannels(query, false);
            this.startObserving();

            // set the adapter...
            resultsAdapter = new SearchResultsAdapter(SearchResultsChannelsActivity.this, searchResults);
            // After the adapter is set, the count header is hidden while the dataset is still
            // loading; showNoResults makes it visible again.
            resultsList.setAdapter(resultsAdapter);

            // hide the count header while loading...
            if (searchResults.isLoading())
                countHeader.setVisibility(View.GONE);

        } catch (Exception e) {
            // Any exception in the block is logged at debug level and swallowed. The cursor and
            // keyboard are still hidden below.
            BbmLog.logDebugMessage("error in searching: " + e);
        }

        searchEdit.setCursorVisible(false);
        ToastUtil.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.channelsById.clear();
        this.channelNames.clear();
        // The adapter follows the activity's lifecycle, resumed here and paused in onPause,
        // whenever one exists.
        if (resultsAdapter != null)
            resultsAdapter.resume();
        ToastUtil.hideKeyboard(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (resultsAdapter != null)
            resultsAdapter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer and cached images are released only when the screen is destroyed, not on
        // pause.
        if (lifecycleObserver != null)
            lifecycleObserver.stop();
        if (imageLoader != null)
            imageLoader.clearCache();

    }

    private void showNoResults(final int count) {
        countHeader.setVisibility(View.VISIBLE);
        messageBar.setVisibility(View.GONE);
        // The plural form follows count, so 0, 1 and 5 can select different strings, with the
        // number passed as text.
        matchesText.setText(getResources().getQuantityString(R.plurals.search_number_of_results, count, String.valueOf(count)));
    }

    @Override
    protected final void onMenuBack()
    {
        // The keyboard is hidden before the normal back handling runs.
        ToastUtil.hideKeyboard(this);
        onBackPressed();
    }
}
