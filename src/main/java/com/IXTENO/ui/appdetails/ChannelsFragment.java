/*
 * Shows the user's channels in a sticky-header grid split into owned and subscribed sections, with
 * an empty state when the store has no local channels. ChannelSectionsLoader feeds
 * ChannelsGridAdapter, and ChannelsRefresher switches between the grid and the empty view. The
 * helper classes get this fragment so they can reach its package-private fields. onCreateView must
 * run before onResume, because it builds the adapter, grid and avatar loader the others use;
 * onDetach tears them down and keeps the scroll position in a static field. Tapping a channel
 * joins it or retries a failed creation, and a long press opens a per-channel slide menu.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ChannelCreateRequest;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelRemoveOwnedRequest;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.SyncState;
import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.ListItemTouchHandler;
import com.IXTENO.ui.SelectionCallback;
import com.IXTENO.ui.Section;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.FileCopier;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageFetcher;
import com.IXTENO.util.image.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class ChannelsFragment extends Fragment implements SelectionCallback {


    /**
     * These ids match the Long keys ChannelSectionsLoader gives its sections, which
     * ChannelsGridAdapter.bindHeader turns into labels (0 for my channels).
     */
    private final long myChannelsSectionId = 0;
    private final long subscribedChannelsSectionId = 1;

    /**
     * ChannelSectionsLoader uses this to sort both sections.
     */
    final Comparator<ChannelInfo> channelNameComparator = new ChannelNameComparator(this);


    private final AbstractResultAdapter<Section<ChannelInfo, Long>> sectionsLoader
            = new ChannelSectionsLoader(this);


    ImageView noChannelImage;
    private TextView noChannelText;
    private Button browseButton;
    View emptyView;

    /**
     * The same instance is set on both the root view and the grid, so a touch on either drops the
     * keyboard.
     */
    private final View.OnTouchListener touchListener = new KeyboardDismissListener(this);
    /**
     * It is static, so the first visible position saved in onDetach is restored by the next
     * instance's onCreateView.
     */
    private static int scrollPosition = 0;

    private View rootView;
    private ContactsAdapterBase<ChannelInfo, String, Long> adapter;
    StickyGridHeadersGridView grid;
    private ListItemTouchHandler<ChannelInfo> selectMoreMenu;

    /**
     * Created in onCreateView and set to null in onDetach; the adapter and the view factory read
     * it and its cache while the view exists.
     */
    ImageFetcher avatarLoader;



    /**
     * itemWidth is one column's width in pixels, and itemPadding is a fifth of it, used as the
     * height of the name overlay.
     */
    int itemPadding;
    int itemWidth;

    Context context;


    MainActivity mainActivity;

    @Override
    public void onItemClicked(Object item) {
        // A null item is ignored, and only channels in state Created or Failed lead to any action.
        final ChannelInfo channel = (ChannelInfo) item;
        if (channel != null) {
            SyncState status = channel.status;
            if (status == SyncState.Created) {
                // Created channels are opened through the join helper with no extra argument.
                ChannelHelper.joinChannel(context, channel.uri, com.google.common.base.Optional.absent());
            } else if (status == SyncState.Failed) {
                // Failed channels are retried: the stored image is copied to a fresh file named by
                // the current time in milliseconds, a create request is rebuilt from the channel's
                // fields, and the old entry is removed first.
                Uri imgUri = Uri.parse(channel.imagePath);
                String workingPath = StorageUtils.getStorageDirectory(context) + File.separator +
                        System.currentTimeMillis() + ".jpg";
                try {
                    // A failed copy is logged, and the request is then built without an image,
                    // as NewChannelActivity sends a channel with no icon.
                    FileCopier.copy(imgUri.getPath(), workingPath);
                } catch (IOException e) {
                    BbmLog.logError(e);
                    workingPath = "";
                }
                ChannelCreateRequest createRequest =
                        NoOpRequest.channelCreate(channel.categoryId, channel.chatEnabled,
                                channel.commentsEnabled, channel.displayName, workingPath,
                                channel.isPrivate, channel.searchable, channel.showMap);
                createRequest.withLocation(channel.location);
                // Optional fields are added only when they hold non-blank text.
                if (!StringUtil.isBlank(channel.description)) {
                    createRequest.withDescription(channel.description);
                }
                if (!StringUtil.isBlank(channel.phoneNumber)) {
                    createRequest.withPhoneNumber(channel.phoneNumber);
                }
                if (!StringUtil.isBlank(channel.contactEmailAddress)) {
                    createRequest.withContactEmailAddress(channel.contactEmailAddress);
                }
                if (!StringUtil.isBlank(channel.webAddress)) {
                    createRequest.withWebAddress(channel.webAddress);
                }

                ChannelRemoveOwnedRequest removeRequest
                        = NoOpRequest.channelRemoveOwned(channel.uri);
                // The random cookie links the remove request to the callback, which subscribes
                // under it before the request is passed on; when the removal is reported, the
                // callback hands the create request to evict.
                String requestUid = UUID.randomUUID().toString();
                removeRequest.withCookie(requestUid);

                ChannelUploadCallback createCallback =
                        new ChannelUploadCallback(this, createRequest, workingPath);
                createCallback.subscribe(requestUid, mainActivity);

                ((DataStore) Alaska.getMessageModel()).evict(removeRequest);
            }
        }

    }

    @Override
    public boolean onItemLongClicked(Object item) {
        // Always returns true, so the long press counts as handled, even for a null item.
        final ChannelInfo data = (ChannelInfo) item;
        BbmLog.logWarningMessage("onItemLongClick", ChannelsFragment.class);
        if (data != null) {

            // Any focused input loses focus and the soft keyboard is hidden before the menu slides
            // in.
            if (getActivity().getWindow().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.hideSoftInputFromWindow(
                            getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
                }
                getActivity().getWindow().getCurrentFocus().clearFocus();
            }
            SlideMenuFragment secondaryFragment = mainActivity.secondaryMenuFragment;

            SlidingMenuItemData topItemData;
            SlidingMenuItemData bottomItem;
            List<SlidingMenuItemData> staticMenu = new ArrayList<>();

            //Setting topItem
            topItemData = new SlidingMenuItemData(null,
                    data.displayName,
                    data.description);

            // Owners get a delete bottom item; other users get a leave item plus a favourite
            // toggle whose icon and label reflect the current state.
            if (data.isOwner) {
                int deleteIcon = R.drawable.ic_overflow_delete;
                bottomItem = new SlidingMenuItemData(Integer.valueOf(deleteIcon),
                        mainActivity.getString(R.string.delete_channel),
                        null);
            } else {
                int leaveIcon = R.drawable.ic_groups_leave_group;
                bottomItem = new SlidingMenuItemData(Integer.valueOf(leaveIcon),
                        mainActivity.getString(R.string.leave_channel),
                        null);

                final int favoriteChannelRes = data.isFavourite ? R.drawable.ic_favorite_channel_disabled :
                        R.drawable.ic_favorite_channel;
                final int stringId = data.isFavourite ? R.string.my_channels_fragment_remove_favorite :
                        R.string.my_channels_fragment_mark_favorite;

                staticMenu.add(new SlidingMenuItemData(
                        R.id.slide_menu_item_channels_favorite_channel,
                        Integer.valueOf(favoriteChannelRes),
                        mainActivity.getString(stringId),
                        null)
                );


            }
            // The settings entry appears only for channels in state Created, whatever the owner
            // flag.
            if (data.status == SyncState.Created) {
                staticMenu.add(new SlidingMenuItemData(
                                R.id.slide_menu_item_channels_settings,
                                Integer.valueOf(R.drawable.ic_navigationbar_settings),
                                mainActivity.getString(R.string.channel_settings),
                                null
                        )
                );
            }

            // Both listeners capture this channel, so each long press replaces those set by the
            // previous one before the menu is shown.
            secondaryFragment.itemSelectedListener = new ChannelMenuListener(this, data);
            secondaryFragment.setBottomItemClickListener(new ChannelsBottomItemClickListener(this, data));
            secondaryFragment.setMenuItems(staticMenu, topItemData, bottomItem);
            mainActivity.showSecondaryMenu();
        }

        return true;
    }

    @Override
    public boolean onMenuItemClicked(MenuItem item) {
        // Returns false, leaving menu items unhandled.
        return false;
    }


    private final ObservableMonitor refresher = new ChannelsRefresher(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        BbmLog.logInfoMessage("onCreateView", UpdatesFragment.class);

        // context and mainActivity are kept for the helper classes and are cleared in onDetach.
        context = inflater.getContext();
        rootView = inflater.inflate(
                R.layout.fragment_my_channels, container, false);
        BbmLog.logInfoMessage("onCreateView", ChannelsFragment.class);
        mainActivity = (MainActivity) getActivity();
        rootView.setOnTouchListener(touchListener);

        DisplayMetrics dm = new DisplayMetrics();
        Activity act = getActivity();
        // Fills dm with the default display's metrics.
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int contactElementsPaddings = this.getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing) * 2;
        // For example, a 1080-pixel screen with a spacing of 8 gives paddings of 16, so itemWidth
        // is (1080 - 16) / 3 = 354 with integer division, and itemPadding is 354 / 5 = 70.
        int singleContactWidth = (screenWidth - (contactElementsPaddings)) / 3;
        itemWidth = singleContactWidth;
        itemPadding = singleContactWidth / 5;


        // The adapter is built only once per instance, so a view recreated before onDetach reuses
        // it along with its placeholder factory.
        if (adapter == null) {
            adapter = new ChannelsGridAdapter(this, context, sectionsLoader, AppExecutor.getInstance());
            ChannelViewFactory viewFactory = new ChannelViewFactory(this);
            adapter.setPlaceholderViewFactory(viewFactory);
        }

        grid = (StickyGridHeadersGridView) rootView.findViewById(R.id.channels_grid);
        grid.setAdapter(adapter);
        // Three placeholder cells are shown until the first load.
        adapter.setPlaceholderCount(3);
        adapter.showPlaceholders();
        adapter.refresh();

        grid.setNumColumns(getResources().getInteger(R.integer.channels_grid_column_count));

        grid.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));
        grid.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));

        //Dismiss keyboard on touch intercept
        grid.setOnTouchListener(touchListener);

        grid.setStickyHeaderIsTranscluent(true);


        grid.setScrollingCacheEnabled(false);


        // A multi-select menu handler is attached to the grid; onDetach exits its selection mode.
        selectMoreMenu = new ListItemTouchHandler<>(this, R.menu.contacts_select_more, grid, null);
        emptyView = rootView.findViewById(R.id.noChannel);
        // Starts hidden; ChannelsRefresher sets its visibility once it runs.
        emptyView.setVisibility(View.INVISIBLE);
        noChannelText = (TextView) rootView.findViewById(R.id.noChannelText);
        noChannelText.setText(R.string.channels_no_channels);
        noChannelImage = (ImageView) rootView.findViewById(R.id.noChannelImage);
        browseButton = (Button) rootView.findViewById(R.id.browseButton);

        browseButton.setOnClickListener(new BrowseButtonListener(this));


        Button createButton = (Button) rootView.findViewById(R.id.createButton);
        createButton.setOnClickListener(new CreateButtonListener(this));

        grid.setSelection(scrollPosition);

        // The decoded default avatar is the loader's loading image. Scaled to an itemWidth square,
        // it is also cached under the fixed key that ChannelViewFactory and ChannelsGridAdapter
        // read.
        Bitmap defaultChannelAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_channel);
        avatarLoader = new ImageLoader(getActivity(), itemWidth);
        avatarLoader.loadingBitmap = defaultChannelAvatar;

        CacheParams cacheParams = new CacheParams();
        // The memory cache share is given as the fraction 0.25.
        cacheParams.setMemCacheSizePercent(0.25F);
        avatarLoader.setImageCache(cacheParams);

        avatarLoader.memoryCacheEnabled = false;
        avatarLoader.imageCache.put("com.IXTENO.ui.appdetails.ChannelsDefaultAvatarBitmap",
                new ImageResult(getResources(),
                        Bitmap.createScaledBitmap(defaultChannelAvatar, itemWidth, itemWidth, true))
        );

        return rootView;
    }

    @Override
    public void onResume() {
        BbmLog.logInfoMessage("onResume", UpdatesFragment.class);

        super.onResume();
        // Both monitors are started here and stopped in onPause, so they run only between these
        // two callbacks.
        adapter.monitor.start();
        refresher.start();
        BbmLog.logInfoMessage("onResume", ChannelsFragment.class);
    }

    @Override
    public void onPause() {
        BbmLog.logInfoMessage("onPause", UpdatesFragment.class);
        super.onPause();
        adapter.stop();
        refresher.stop();
    }

    @Override
    public void onDetach() {
        BbmLog.logInfoMessage("onDetatch", ChannelsFragment.class);
        // Saved before grid is set to null below; onCreateView reads it back.
        scrollPosition = grid.getFirstVisiblePosition();

        selectMoreMenu.exitSelectionMode();

        // The cache is cleared, the loader lets go of the activity, then pending loads are told to
        // exit early, in that order.
        avatarLoader.clearCache();
        avatarLoader.clearActivity(getActivity());
        avatarLoader.cancelWork();
        avatarLoader = null;

        // After this the grid, adapter, loader and listeners are released, so these fields are
        // null until a new onCreateView runs.
        grid.removeAllViewsInLayout();
        grid.setOnTouchListener(null);
        grid = null;
        adapter.stop();
        adapter = null;
        rootView.setOnTouchListener(null);
        super.onDetach();

        browseButton.setOnClickListener(null);

        mainActivity = null;
        context = null;

    }
}
