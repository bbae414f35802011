/*
 * Shows the reports filed against one channel's posts and comments in a one-column grid and lets
 * the user act on them through a slide menu. The constructor builds the listeners and tasks, each
 * given this activity. onCreate wires the grid, the action bar and the footer. onResume starts the
 * adapter's monitor and the refresh task, and onPause stops them. The package-level static helpers
 * take the activity as their first argument and read or set its fields, such as the two loaded
 * flags and the two report lists, while handleMenuAction turns a chosen menu entry into a request
 * passed to the data store.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelIgnorePostCommentFlagRequest;
import com.IXTENO.model.ChannelIgnorePostFlagRequest;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelKey;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.PostRef;
import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.ui.ChannelActionBar;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.Section;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.OpenChannelDetailsClickListener;
import com.IXTENO.util.StringUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

public class ChannelReportsActivity extends ChannelSlidingMenuActivity {
    public BbmdsModel client;
    Context baseContext;
    StickyGridHeadersGridView reportsGrid;
    ContactsAdapterBase<ChannelReportsItem, String, Long> adapter;
    /**
     * The row currently painted with the highlight color, or null before any row has been
     * highlighted.
     */
    View highlightedRow;
    View emptyView;
    /**
     * The post report list; updateGridVisibility adds its size to the size of the comment report
     * list.
     */
    LoadableList<ChannelKey> postReports;
    boolean postsLoaded;
    LoadableList<PostRef> commentReports;
    boolean commentsLoaded;
    ChannelReportsActionTask listState;
    protected final DerivedValue<ChannelInfo> channelListener;
    private final AbstractResultAdapter<Section<ChannelReportsItem, Long>> historyListener;
    private final ObservableMonitor refreshHelper;
    final View.OnClickListener clickListener;
    private final AdapterView.OnItemLongClickListener itemLongClickListener;

    /**
     * Package-level bridge to the private formatTimestamp, so callers holding the activity can
     * format a report's time.
     */
    static String formatTimestampFor(ChannelReportsActivity activity, String stuff) {
        return activity.formatTimestamp(stuff);
    }

    /**
     * Fills the slide menu for one report with a single ignore-complaint entry, a header with the
     * given title and subtitle, and a bottom delete entry. Menu selections and bottom clicks go to
     * handlers bound to this activity and this item.
     */
    static void showReportMenu(ChannelReportsActivity activity, SlideMenuFragment menu, ChannelReportsItem item, String title, String subtitle) {
        List<SlidingMenuItemData> items = new ArrayList<>();
        items.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_ignore_complain,
                Integer.valueOf(R.drawable.ic_report), activity.getResources().getString(R.string.ignore_complaint),
                null));
        // A blank item title picks the delete-post label and any other title picks the
        // delete-comment label. handleMenuAction uses the same test to choose between the post and
        // comment ignore requests.
        SlidingMenuItemData deleteItem = StringUtil.isBlank(item.title)
                ? new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_delete),
                activity.getResources().getString(R.string.delete_post), null)
                : new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_delete),
                activity.getResources().getString(R.string.delete_comment), null);
        menu.setMenuItems(items, new SlidingMenuItemData(null, title, subtitle), deleteItem);
        menu.itemSelectedListener = new ChannelReportsSlideMenuListener(activity, item);
        menu.setBottomItemClickListener(new ChannelReportsItemClickHandler(activity, item));
    }

    /**
     * Sets the flag and always returns true, so a caller can use it inside a boolean expression.
     */
    static boolean markCommentsLoaded(ChannelReportsActivity activity) {
        activity.commentsLoaded = true;
        return true;
    }

    static boolean markPostsLoaded(ChannelReportsActivity activity) {
        activity.postsLoaded = true;
        return true;
    }

    /**
     * Shows the grid when posts and comments together are more than zero, and otherwise hides it
     * with GONE. For example, 0 post reports and 2 comment reports give 2, so the grid is shown.
     * Both lists must already hold values.
     */
    static void updateGridVisibility(ChannelReportsActivity activity) {
        int size = activity.postReports.getValue().size();
        int total = activity.commentReports.getValue().size() + size;
        activity.reportsGrid.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Parses the string as a long, divides it by 1000 and formats the result as a short date. A
     * string that fails to parse is logged and, like any result of 0 or less, gives an empty
     * string. For example, "1500" gives 1 and is formatted, while "999" gives 0 and returns "".
     */
    private String formatTimestamp(String stuff) {
        Long timestamp = 0L;
        try {
            timestamp = Long.valueOf(stuff)/1000L;
        } catch (NumberFormatException nfe) {
            BbmLog.logErrorWithException(nfe, "Caught Cannot parse date");
        }
        return timestamp.longValue() > 0L ? DateTimeUtil.formatShortDate(this, timestamp.longValue()) : "";
    }

    public ChannelReportsActivity() {
        client = Alaska.getMessageModel();
        channelListener = new ChannelReportsLoadTask(this);
        historyListener = new ChannelReportsDataTask(this);
        refreshHelper = new ChannelReportsRefreshTask(this);
        clickListener = new ChannelReportsItemClickListener(this);
        itemLongClickListener = new ChannelReportsItemLongClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_reports);

        baseContext = getBaseContext();
        reportsGrid = (StickyGridHeadersGridView) findViewById(R.id.reports_grid);
        emptyView = findViewById(R.id.report_empty_layout);

        // The adapter is built only when absent, so a second onCreate on the same instance reuses
        // it.
        if (this.adapter == null) {
            this.adapter = new ChannelReportsAdapter(this, baseContext, historyListener, AppExecutor.getInstance());
        }
        reportsGrid.setAdapter(adapter);
        // One placeholder cell fills the one column of the grid while the reports load.
        this.adapter.setPlaceholderCount(1);
        reportsGrid.setNumColumns(1);

        final int gridSpace = getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing);
        reportsGrid.setHorizontalSpacing(gridSpace);
        reportsGrid.setVerticalSpacing(gridSpace);
        reportsGrid.setStickyHeaderIsTranscluent(false);
        reportsGrid.setAreHeadersSticky(false);
        reportsGrid.setOnItemLongClickListener(itemLongClickListener);

        // The channel action bar is registered as a callback, and tapping its custom view opens
        // the details of this channel's URI.
        ActionBar actionBar = getActionBar();
        ChannelActionBar channelActionBar = new ChannelActionBar(this, actionBar, getChannelUri());
        addCallback(channelActionBar);
        actionBar.getCustomView().setOnClickListener(new OpenChannelDetailsClickListener(this,       getChannelUri()));

        FooterActionBar fab = (FooterActionBar) findViewById(R.id.footer_action_bar);
        fab.setOverflowEnabled(false);
        fab.setFooterActionBarListener(new ChannelReportsMenuListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.adapter.monitor.start();
        refreshHelper.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.adapter.stop();
        this.refreshHelper.stop();
    }

    @Override
    protected final void onMenuBack() {
        onBackPressed();
    }

    /**
     * -1 is the ARGB value of opaque white, so clearing paints the row white. Nothing happens
     * while no row has been highlighted.
     */
    public final void clearHighlight() {
        if (this.highlightedRow != null) {
            this.highlightedRow.setBackgroundColor(-1);
        }
    }

    /**
     * Clears the previous row first, so at most one row is highlighted at a time. The given view
     * must not be null.
     */
    public final void setHighlightedRow(View view) {
        clearHighlight();
        this.highlightedRow = view;
        this.highlightedRow.setBackgroundColor(this.baseContext.getResources().getColor(R.color.channel_post_highlight_background));
    }

    /**
     * Closing the menu also removes the highlight from the row the menu was opened for.
     */
    @Override
    protected final void onMenuCloseRequest() {
        super.onMenuCloseRequest();
        clearHighlight();
    }

    /**
     * Only the ignore-complaint code sends a request; any other code falls through to closing the
     * menu. A blank title sends a post ignore request with the post id. Any other title sends a
     * comment ignore request that carries both the title and the post id.
     */
    protected final void handleMenuAction(int menuCode, ChannelReportsItem menuItemData) {
        BbmdsModel dataStore;
        String channelUri;
        switch (menuCode) {
            case R.id.slide_menu_item_channels_ignore_complain:
            {
                if (StringUtil.isBlank(menuItemData.title)) {
                    dataStore = Alaska.getMessageModel();
                    channelUri = getChannelUri();
                    ((DataStore) dataStore).evict(new ChannelIgnorePostFlagRequest(channelUri, menuItemData.postId));
                    break;
                }

                dataStore = Alaska.getMessageModel();
                channelUri = getChannelUri();
                ((DataStore) dataStore).evict(new ChannelIgnorePostCommentFlagRequest(channelUri, menuItemData.title, menuItemData.postId));
                break;
            }
        }
        // Runs for every menu code, so the content view is shown again once the action has been
        // dispatched.
        slidingMenuHelper.slidingMenu.showContent(true);
    }
}
