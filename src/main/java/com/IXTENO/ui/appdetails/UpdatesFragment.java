/*
 * Hosts the updates screen: one ListView whose adapter is swapped among three tabs (all updates,
 * channel posts and follows), each with its own Value loader and UpdatesAdapter. Lifecycle
 * callbacks start and stop monitors that load feed data and request or place ads, and they pause
 * or resume only the adapter of the selected tab. Static helpers fill a FeedItem list from the
 * shared data store and return true when they stopped early or skipped items still in the MAYBE
 * state. Read marks collected by an adapter are sent when the all or follow tab is left, or when
 * the fragment detaches.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.ads.AdCriteria;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.ChannelInfo;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.group.GroupClearSplat;
import com.IXTENO.group.GroupClearSplatUpdate;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelMarkPostsAsReadRequest;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.RecentUpdate;
import com.IXTENO.model.ProfileChangeCommand;
import com.IXTENO.ui.ReusableListAdapter;
import com.IXTENO.ui.SegmentSelectedListener;
import com.IXTENO.ui.ThreeButtonSegmentedControl;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.channelpost.UpdatesAdapter;
import com.IXTENO.util.AdWebView;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.FeedItem;
import com.IXTENO.util.FeedItemType;
import com.IXTENO.util.NetworkUtils;
import com.IXTENO.util.PendingActionTask;
import com.IXTENO.util.ScrollTracker;
import com.IXTENO.util.ServiceStatus;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.UpdateViewHelper;
import com.IXTENO.util.WebViewPool;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageCache;
import com.IXTENO.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class UpdatesFragment extends Fragment {

    final ServiceComponents alaskaComponent = Alaska.getModels();
    /**
     * Cast to DataStore in onResume to evict a profile change command.
     */
    final BbmdsModel dataStore = Alaska.getModels().store;
    final Random random = new Random();
    // reference to parent activity, context and views
    Context context;
    MainActivity activity;
    ThreeButtonSegmentedControl filterSelector;
    public ListView updatesList;
    // adapter for all feed list
    private ReusableListAdapter allAdapter;


    FeedItem lastItem;

    PendingActionTask pendingFetch;

    // feed for all
    UpdatesAdapter allFeed;
    /**
     * Shared by the three tab adapters; its cache is cleared on pause, and its work is cancelled
     * on detach.
     */
    private ImageLoader avatarLoader;
    private ImageCache imageCache;

    // feed for channels
    UpdatesAdapter channelFeed;
    private ReusableListAdapter channelAdapter;

    /**
     * One pool of ad web views shared by all three tab adapters; emptied and released in onDetach.
     */
    WebViewPool adPool;


    /**
     * 0 is all updates, 1 channels, 2 follows; written to the bundle under indexKey and read back
     * in onCreateView.
     */
    int tabIndex = 0;
    private String indexKey = "FragmentIndex";


    // feed for follows
    UpdatesAdapter followFeed;
    private ReusableListAdapter followAdapter;

    /**
     * Id of the ad ScrollAdInsertMonitor placed last; cleared on every resume.
     */
    String lastInsertedAdId;

    /**
     * Set only through setAdInsertFlag and cleared on every resume.
     */
    boolean adInsertFlag = false;


    /**
     * Orders feed items newest first; see FeedItemTimeComparator.
     */
    final Comparator<FeedItem> timestampComparator = new FeedItemTimeComparator(this);
    /**
     * Scroll listener shared by the feeds.
     */
    private ScrollTracker scrollListener;

    /**
     * Callback for when user selects a tab.
     */
    private final SegmentSelectedListener filterListener = new IndexChangeListener(this);

    /**
     * The three loaders feed the three tab adapters; ScrollAdInsertMonitor and
     * requestAdsIfEnoughUpdates read the all-updates list directly.
     */
    final Value<List<FeedItem>> allUpdatesData = new ChannelListLoader(this);
    private final Value<List<FeedItem>> channelUpdatesData = new SimpleListLoader(this);
    final Value<List<FeedItem>> followUpdatesData = new DefaultListLoader(this);
    FeedItem pendingItem = null;

    final AutoMonitor allMonitor = new ScrollCheckTask(this);

    private final ObservableMonitor resumeMonitorF = new PromotionStateUpdater(this);

    final AutoMonitor channelMonitor = new BatchRequestCheckTask(this);

    final ObservableMonitor followMonitor = new ScrollAdInsertMonitor(this);

    /**
     * Monitor for handling scrolling ads insertion logic
     */
    final AutoMonitor scrollAdMonitor = new ScrollAdInsertMonitor(this);

    private final AutoMonitor postAdMonitor = new AdPrefetchMonitor(this);

    final AutoMonitor boostMonitor = new SponsoredPostRepositionMonitor(this);

    private final ObservableMonitor channelPollMonitor = new LatestGroupUpdateMonitor(this);

    private final ObservableMonitor followPollMonitor = new ChannelUpdateMonitor(this);

    final AutoMonitor sponsoredMonitor = new OpenGroupUpdateMonitor(this);

    final AutoMonitor tabSwitchMonitor = new FeaturedChannelsMonitor(this);

    private final ObservableMonitor refreshMonitor = new FeaturedChannelsFeedToggle(this);

    /**
     * Set in onViewCreated and never cleared; flushFeedRequests sends nothing before it is set.
     */
    private boolean viewCreated;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstance) {
        BbmLog.logLifecycle("onCreateView", UpdatesFragment.class);

        // Restores the tab chosen before a configuration change; the default 0 stays when there is
        // no saved state.
        if (savedInstance != null) {
            tabIndex = savedInstance.getInt(indexKey);
        }

        UpdateViewHelper.resetIdSequence();

        View currentView = inflater.inflate(R.layout.fragment_updates, container, false);
        context = inflater.getContext();
        // The cast assumes the hosting activity is a MainActivity; selectTab later reads its
        // windowFocus.
        activity = (MainActivity) getActivity();

        // header picker and list view setup
        filterSelector = (ThreeButtonSegmentedControl) currentView.findViewById(R.id.updateFragmentSelector);
        filterSelector.setOnOptionSelectedListener(filterListener);

        // avatar loader
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.updates_item_avatar_size);
        avatarLoader = new ImageLoader(activity, avatarSize);
        avatarLoader.downsample = true;
        avatarLoader.setLoadingImage(R.drawable.default_channel);
        CacheParams cacheParams = new CacheParams();
        avatarLoader.setImageCache(cacheParams);
        // disable memory caching
        avatarLoader.memoryCacheEnabled = false;

        // A separate image cache for the tab adapters, cleared on pause and on detach.
        imageCache = ImageCache.create(new CacheParams(), activity);

        adPool = new WebViewPool(context);

        updatesList = (ListView) currentView.findViewById(R.id.updates_list);

        scrollListener = new PreloadScrollListener(this);

        // Must run last: selectTab passes avatarLoader, imageCache, adPool, scrollListener and
        // activity to the new adapter and configures updatesList, all of which are set above.
        selectTab(tabIndex);

        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onResume() {
        BbmLog.logLifecycle("onResume", UpdatesFragment.class);

        if (NetworkUtils.isNetworkConnected(context)) {
            // if a network is available, send the country code
            String mcc = BbmdsModel.getSimCountryCode(context);
            String cc;
            if (StringUtil.isBlank(mcc)) {
                // fall back to the locale's country
                cc = context.getResources().getConfiguration().locale.getCountry();
            } else {
                cc = mcc;
            }

            ((DataStore) dataStore).evict(new ProfileChangeCommand().withLocation(cc));
        }

        // start tracking events
        Alaska.getEventTracker().startFeedsOnScreenTimer();
        // start a timer for the recent updates tab
        Alaska.getEventTracker().startFragmentTimer(AnalyticsAttribute.TimeInRecentUpdatesTab);

        // The away timer stops while the on-screen timer runs; onPause reverses both.
        Alaska.getEventTracker().stopFeedsAwayTimer();
        Alaska.getEventTracker().updatesTabActive = true;

        // Only these monitors start here; onPause stops them as well as the boost, scroll-ad,
        // data, sponsored and tab-switch monitors.
        resumeMonitorF.start();

        channelPollMonitor.start();
        followPollMonitor.start();

        // Ad placement state is reset before postAdMonitor starts, so placing begins afresh on
        // each resume.
        lastInsertedAdId = null;
        adInsertFlag = false;

        postAdMonitor.start();

        allMonitor.start();

        refreshMonitor.start();

        // resume the adapter of the current tab
        switch (tabIndex) {
            // Only the selected tab's adapter is resumed; the null checks cover a tab whose
            // adapter selectTab has not built.
            case 0:
                if (allAdapter != null)
                    allAdapter.resume();
                break;
            case 1:
                if (channelAdapter != null)
                    channelAdapter.resume();
                break;
            case 2:
                if (followAdapter != null)
                    followAdapter.resume();
                break;
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        BbmLog.logLifecycle("onPause", UpdatesFragment.class);

        // stop timer tracking
        Alaska.getEventTracker().stopFragmentTimer(AnalyticsAttribute.TimeInRecentUpdatesTab);

        // pause event tracker service
        Alaska.getEventTracker().stopFeedsOnScreenTimer();
        Alaska.getEventTracker().startFeedsAwayTimer();

        resumeMonitorF.stop();

        channelPollMonitor.stop();
        followPollMonitor.stop();

        if (avatarLoader != null) avatarLoader.clearCache();
        if (imageCache != null) imageCache.clear();

        // ad monitors
        postAdMonitor.stop();
        boostMonitor.stop();
        scrollAdMonitor.stop();

        // data monitors
        followMonitor.stop();
        channelMonitor.stop();
        allMonitor.stop();

        sponsoredMonitor.stop();

        refreshMonitor.stop();

        tabSwitchMonitor.stop();


        // adapter pause
        switch (tabIndex) {
            // Mirrors onResume: only the selected tab's adapter is paused.
            case 0:
                if (allAdapter != null)
                    allAdapter.pause();
                break;
            case 1:
                if (channelAdapter != null)
                    channelAdapter.pause();
                break;
            case 2:
                if (followAdapter != null)
                    followAdapter.pause();
                break;
        }
        
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstance) {
        super.onSaveInstanceState(savedInstance);
        // remember the selected tab
        savedInstance.putInt(indexKey, tabIndex);
    }

    @Override
    public void onDestroy() {
        BbmLog.logLifecycle("onDestroy", UpdatesFragment.class);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        BbmLog.logLifecycle("onDetach", UpdatesFragment.class);
        // send the read marks collected by the current tab
        switch (tabIndex) {
            case 0:
                if (allFeed != null) flushFeedRequests(allFeed);
                break;
            case 2:
                if (followFeed != null) flushFeedRequests(followFeed);
                break;
        }

        if (avatarLoader != null) {
            avatarLoader.unpauseWork();
            avatarLoader.cancelWork();
            avatarLoader.clearCache();
        }

        if (imageCache != null) imageCache.clear();

        // empty the ad view pool and release its ads
        if (this.adPool != null) {
            WebViewPool adPool = this.adPool;
            // Ids of pooled ad views are collected before the pool list is cleared, then passed to
            // AdUtils.removeAds; release runs whether the pool was empty or not.
            if (adPool.webViews.size() == 0) {
                BbmLog.logDebugMessage(WebViewPool.TAG + "Nothing in pool to clear");
            } else {
                List<String> adIds = new ArrayList<>();
                for (AdWebView view : adPool.webViews) {
                    adIds.add(view.adId);
                }
                adPool.webViews.clear();
                BbmLog.logDebugMessage(WebViewPool.TAG + "Removing all pool ads");
                AdUtils.removeAds(adIds);
            }
            this.adPool.release();
        }

        if (updatesList != null) {
            // Listeners built with this fragment are detached from the list and the selector.
            updatesList.setOnItemClickListener(null);
            updatesList.setOnItemLongClickListener(null);
            updatesList.setOnScrollListener(null);
        }

        if (filterSelector != null)
            filterSelector.setOnOptionSelectedListener(null);

        if (allAdapter != null) allAdapter.destroy();
        if (channelAdapter != null) channelAdapter.destroy();
        if (followAdapter != null) followAdapter.destroy();

        if (allFeed != null) allFeed.releaseCaches();
        if (channelFeed != null) channelFeed.releaseCaches();
        if (followFeed != null) followFeed.releaseCaches();

        updatesList.setAdapter(null);

        super.onDetach();
    }

    /**
     * Switches between three tabs.
     */
    void selectTab(int intSelection) {
        // Each case pauses the other two tabs' adapters, sending read marks for the all and follow
        // tabs. It then builds a fresh UpdatesAdapter and ReusableListAdapter over that tab's
        // loader and installs its click listeners before resuming.
        switch (intSelection) {
            // For the Updates tab
            case 0:
                releaseChannelTab();
                releaseFollowTab();

                // A fresh adapter is built on every selection of this tab, even when it is already
                // selected.
                allFeed = new UpdatesAdapter(allUpdatesData, context, activity, avatarLoader, imageCache, adPool,
                        activity.windowFocus, scrollListener);
                allAdapter = new ReusableListAdapter(context, allFeed);
                updatesList.setDivider(getResources().getDrawable(R.drawable.list_divider));
                updatesList.setAdapter(allAdapter);
                updatesList.setOnScrollListener(scrollListener);
                updatesList.setOnItemClickListener(new ChannelItemClickListener(this));
                updatesList.setOnItemLongClickListener(new ChannelItemLongClickListener(this));

                allAdapter.resume();

                // Entering the all tab clears the two new-update flags in the store and sends
                // clear-splat messages to the group client.
                alaskaComponent.store.setBooleanField("hasNewChannelUpdate", false);
                alaskaComponent.store.setBooleanField("hasNewUpdate", false);

                ((GroupStoreBase) alaskaComponent.client).send(new GroupClearSplatUpdate());
                ((GroupStoreBase) alaskaComponent.client).send(new GroupClearSplat().includeEvents()
                        .includeLists().includeMembers().includePictures());

                break;
            case 1:
                releaseFirstTab();
                releaseFollowTab();
                // channel list selected
                channelFeed = new UpdatesAdapter(channelUpdatesData, context, activity, avatarLoader, imageCache, adPool,
                        activity.windowFocus, scrollListener);
                channelAdapter = new ReusableListAdapter(context, channelFeed);
                updatesList.setDivider(getResources().getDrawable(R.drawable.list_divider));
                updatesList.setAdapter(channelAdapter);
                updatesList.setOnItemClickListener(new SecondaryItemClickListener(this));
                updatesList.setOnItemLongClickListener(new SecondaryItemLongClickListener(this));

                channelAdapter.resume();

                break;
            case 2:
                releaseFirstTab();
                releaseChannelTab();

                // follow list selected
                followFeed = new UpdatesAdapter(followUpdatesData, context, activity, avatarLoader, imageCache,
                        adPool, activity.windowFocus, scrollListener);
                followAdapter = new ReusableListAdapter(context, followFeed);

                // The divider is removed only when the connection status is disabled; otherwise
                // the list keeps whatever divider it already has.
                if (Alaska.getMessageModel().getConnectionStatus() == ServiceStatus.STATUS_DISABLED) {
                    updatesList.setDivider(null);
                }

                updatesList.setAdapter(followAdapter);
                updatesList.setOnScrollListener(scrollListener);
                updatesList.setOnItemClickListener(new TertiaryItemClickListener(this));
                updatesList.setOnItemLongClickListener(new TertiaryItemLongClickListener(this));

                followAdapter.resume();
                break;
        }
        // Stored after the switch; an index outside 0 to 2 changes no views but is still saved.
        tabIndex = intSelection;
    }

    /**
     * Pauses the "All" adapter and sends its read marks.
     */
    private void releaseFirstTab() {
        if (allAdapter != null) {
            allAdapter.pause();
        }
        if (allFeed != null) flushFeedRequests(allFeed);
    }

    /**
     * Pauses the channel tab adapter.
     */
    private void releaseChannelTab() {
        if (channelAdapter != null) {
            channelAdapter.pause();
        }
    }

    /**
     * Pauses the "Follow" adapter and sends its read marks.
     */
    private void releaseFollowTab() {
        if (followAdapter != null) {
            followAdapter.pause();
        }

        if (followFeed != null) flushFeedRequests(followFeed);
    }

    /**
     * Adds the channel feed to the updates list.
     * Package local for convenience.
     *
     * @return true if the feed is not available yet
     */
    static boolean addUpdates(ArrayList<FeedItem> updates, boolean shouldLoadMissingMarker) {
        boolean missing = true;
        BbmdsModel model = Alaska.getModels().store;
        // Returns true with nothing added when the store has pending updates or the channel feed's
        // isLoaded() reports true.
        if (model.hasPendingUpdates() || model.getChannelFeed(shouldLoadMissingMarker).isLoaded()) {
            return missing;
        }

        // Raw cast: every element must be a RecentUpdate, or the loop below throws
        // ClassCastException.
        List<RecentUpdate> feedItems = (List<RecentUpdate>) (List) model.getChannelFeed(shouldLoadMissingMarker).getValue();

        // Each RecentUpdate becomes one FeedItem appended after whatever the list already holds.
        for (RecentUpdate item : feedItems) {
            FeedItem fi = new FeedItem(item);
            updates.add(fi);
        }

        missing = false;
        return missing;
    }

    /**
     * Thin wrappers that fix the missing-marker argument of addUpdates.
     */
    static boolean addUpdatesWithMarker(ArrayList<FeedItem> updates) {
        return addUpdates(updates, true);
    }

    static boolean addUpdatesWithoutMarker(ArrayList<FeedItem> updates) {
        return addUpdates(updates, false);
    }

    /**
     * Adds the channel updates that have content.
     *
     * @return true if the updates or one of their channels are not available yet
     */
    static boolean addChannelUpdates(ArrayList<FeedItem> updates) {
        boolean missing = true;
        boolean channelMissing = false;
        LoadableList channelUpdates = Alaska.getModels().store.getRecentChannelPosts();
        // When isLoaded() reports true, nothing is added and true is returned.
        if (!channelUpdates.isLoaded()) {
            for (ChannelPost update : (List<ChannelPost>) channelUpdates.getValue()) {
                // Posts whose channel is still MAYBE are skipped and make the result true; posts
                // with empty content are skipped without affecting it.
                if (Alaska.getModels().store.getChannel(update.channelUri).triState == TriState.MAYBE) {
                    channelMissing = true;
                    continue;
                }
                if (!TextUtils.isEmpty(update.content)) {
                    updates.add(new FeedItem(update));
                }
            }
            missing = channelMissing;
        }
        return missing;
    }

    /**
     * Adds one item for the featured channels when exactly three of them are known.
     *
     * @return true if one of the channels is not available yet
     */
    static boolean addFeaturedChannels(ArrayList<FeedItem> updates) {
        HashSet<String> channelUris = (HashSet) Alaska.getSettings().getUpdateFeaturedChannelUris();
        ArrayList<ChannelInfo> channels = new ArrayList<>();
        // The first channel still MAYBE returns true before anything is added; channels in other
        // non-YES states are just left out.
        for (String channelUri : channelUris) {
            ChannelInfo channel = Alaska.getModels().store.getChannel(channelUri);
            if (channel.triState == TriState.MAYBE) {
                return true;
            }
            if (channel.triState == TriState.YES) {
                channels.add(channel);
            }
        }
        // Example: four URIs all YES add nothing and return false; exactly three YES add one item
        // stamped with the stored insert time.
        if (channels.size() == 3) {
            updates.add(new FeedItem(channels, Alaska.getSettings().getUpdateFeaturedChannelLastInsertingTimestamp()));
        }
        return false;
    }

    /**
     * Adds the sponsored posts that have a position in the feed.
     *
     * @return true if the ads are not available yet
     */
    static boolean addSponsoredPosts(ArrayList<FeedItem> updates) {
        // When isLoaded() reports true, the result is true and nothing is added.
        LoadableList ads = Alaska.getConversationModel().getAds(new AdCriteria());
        boolean missing;
        if (ads.isLoaded()) {
            missing = true;
        } else {
            for (AdItem ad : (List<AdItem>) ads.getValue()) {
                FeedItem item = new FeedItem(ad);
                // Ads whose FeedItem timestamp is 0 are left out.
                if (item.timestamp != 0L) {
                    BbmLog.logDebugMessage("Adding SponsoredPost %s to outputList", ad.id);
                    updates.add(item);
                    continue;
                }
                BbmLog.logDebugMessage("Filtering SponsoredPost %s", ad.id);
            }
            missing = false;
        }
        return missing;
    }

    /**
     * Requests ads once the "All" feed holds enough regular items newer than the given timestamp.
     */
    static AdRequestResult requestAdsIfEnoughUpdates(UpdatesFragment fragment, FeatureFlag countFlag,
                                                     FeatureFlag timestampFlag) {
        List<FeedItem> items = fragment.allUpdatesData.getValue();
        int size = items.size();
        AdRequestResult result;
        // TRY_AGAIN when the list is empty or either flag is not YES; otherwise the result is
        // REQUEST_SENT or REQUEST_NOT_SENT.
        if (size > 0 && countFlag.state == TriState.YES && timestampFlag.state == TriState.YES) {
            int minimumCount = countFlag.json.optInt("value", 0);
            long minimumTimestamp = timestampFlag.json.optLong("value", 0L);
            // The size check counts ad items too, while the loop counts only non-ad items.
            if (size >= minimumCount) {
                int count = 0;
                for (int i = 0; i < size; i++) {
                    if (items.get(i).type != FeedItemType.AD) {
                        // The first non-ad item at or below the minimum timestamp stops the walk.
                        // Example: with minimum count 2, minimum timestamp 400 and items non-ad
                        // 500, ad, non-ad 450, the count reaches 2 at index 2 and ads are
                        // requested; had the second non-ad item been 390, REQUEST_NOT_SENT would
                        // be returned.
                        if (items.get(i).timestamp <= minimumTimestamp) {
                            return AdRequestResult.REQUEST_NOT_SENT;
                        }
                        count++;
                        if (count >= minimumCount) {
                            AdUtils.requestAds();
                            return AdRequestResult.REQUEST_SENT;
                        }
                    }
                }
            }
            // Also reached when the list holds fewer items than the minimum count, or when the
            // walk ends before the count is met.
            result = AdRequestResult.REQUEST_NOT_SENT;
        } else {
            result = AdRequestResult.TRY_AGAIN;
        }
        return result;
    }

    static void showTab(UpdatesFragment fragment, int index) {
        fragment.selectTab(index);
    }

    static boolean setAdInsertFlag(UpdatesFragment fragment) {
        fragment.adInsertFlag = true;
        return true;
    }


    /**
     * Marks the posts collected by the adapter as read and resets its collection.
     *
     * @param adapter
     */
    private void flushFeedRequests(UpdatesAdapter adapter) {
        // only once the view was created
        if (!viewCreated)
            return;

        if (adapter == null) {
            return;
        }


        // Each channel's post-id list becomes one mark-as-read request passed to the store's
        // evict, and channels mapped to null are skipped; afterwards the map is replaced by an
        // empty one even when nothing was sent.
        HashMap<String, ArrayList<String>> map = adapter.postIdsByChannel;
        if (map.size() > 0) {
            Iterator iterator = map.keySet().iterator();

            while (iterator.hasNext()) {
                String channelUri = (String) iterator.next();

                final ArrayList<String> postIds = map.get(channelUri);

                if (postIds != null) {
                    ChannelMarkPostsAsReadRequest request = NoOpRequest.channelMarkPostsAsRead(channelUri, postIds);
                    ((DataStore) alaskaComponent.store).evict(request);
                }
            }
        }

        // start a fresh map
        adapter.postIdsByChannel = new HashMap<String, ArrayList<String>>(32);
    }
}
