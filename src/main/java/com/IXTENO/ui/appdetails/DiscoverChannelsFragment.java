/*
 * Shows featured channels as a tile grid above a list of featured posts. onCreateView builds the
 * views, image loader and click listener once and wires the shared ChannelPostAdapter to the list.
 * When connected, onResume passes the device country to the store and starts a ChannelLoader,
 * which fills the grid through bindChannel. onPause stops the loader and the adapter's listener
 * and clears caches. channelsGrid, channelSource, context, overlayHeight, channelClickListener and
 * postAdapter are package fields shared with ChannelLoader and FeaturedChannelClickListener.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.ProfileChangeCommand;
import com.IXTENO.model.PromotedContent;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.SelectionCallback;
import com.IXTENO.ui.views.ChannelItemClickListener;
import com.IXTENO.ui.views.ChannelPostAdapter;
import com.IXTENO.ui.views.ChannelPostListAdapter;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageLoader;

import java.util.HashMap;

public class DiscoverChannelsFragment extends Fragment implements SelectionCallback<Object> {
   /**
    * Header grid of featured channel tiles. ChannelLoader fills it, and
    * FeaturedChannelClickListener maps tile positions to entries of channelSource.
    */
   GridLayout channelsGrid;
   Context context;
   View.OnClickListener channelClickListener;
   private ListView featuredList;
   private ImageLoader imageLoader;
   private View rootView;
   private View spinner;
   private ObservableMonitor refreshLoader;
   /**
    * Minimum height of each tile's name overlay: a fifth of a third of the screen width, so a 1080
    * px screen gives 360 and then 72.
    */
   int overlayHeight;
   LoadableList<PromotedContent> channelSource;
   final ServiceComponents appComponent = Alaska.getModels();
   final BbmdsModel repository;
   final ChannelPostAdapter postAdapter;
   private final View.OnTouchListener hideKeyboardListener;

   {
      // The instance initializer runs before any constructor body, so these final fields are set
      // for every instance.
      this.repository = Alaska.getModels().store;
      this.postAdapter = new ChannelPostAdapter();
      this.hideKeyboardListener = new HideKeyboardOnTouchListener(this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      BbmLog.logLifecycle("onCreateView", DiscoverChannelsFragment.class);
      // The root view and its children are created only on the first call, and later calls return
      // the same root so the grid keeps its tiles. refreshLoader, below, is still recreated on
      // each call.
      if (this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.fragment_discover_channels, container, false);
         this.context = inflater.getContext();
         DisplayMetrics displayMetrics = new DisplayMetrics();
         this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
         int channelWidth = displayMetrics.widthPixels / 3;
         this.overlayHeight = channelWidth / 5;
         // The featured-channels header is inflated without a parent and added as the list's
         // header view, so it scrolls with the posts.
         View featuredPosts = inflater.inflate(R.layout.view_featured_channels, null, false);
         this.featuredList = (ListView)this.rootView.findViewById(R.id.featured_posts_list);
         this.channelsGrid = (GridLayout)featuredPosts.findViewById(R.id.channels_grid);
         this.featuredList.addHeaderView(featuredPosts);
         this.featuredList.setOnTouchListener(this.hideKeyboardListener);
         this.spinner = this.rootView.findViewById(R.id.featured_channels_spinner);
         displayMetrics = this.getResources().getDisplayMetrics();
         // The image loader is sized to two thirds of the screen width, for example 720 px on a
         // 1080 px screen.
         channelWidth = displayMetrics.widthPixels * 2 / 3;
         this.imageLoader = new ImageLoader(this.getActivity(), channelWidth);
         CacheParams cacheParams = new CacheParams();
         this.imageLoader.setImageCache(cacheParams);
         this.imageLoader.loadingBitmap = this.appComponent.store.getDefaultChannelDrawable().getBitmap();
         this.imageLoader.memoryCacheEnabled = false;
         this.channelClickListener = new FeaturedChannelClickListener(this);
      }

      this.refreshLoader = new ChannelLoader(this);
      ChannelPostAdapter postAdapter = this.postAdapter;
      Activity activity = this.getActivity();
      Context context = this.context;
      ListView listView = this.featuredList;
      View view = this.spinner;
      ImageLoader imageLoader = this.imageLoader;
      GridLayout channelsGrid = this.channelsGrid;
      // the post list is wired up only once
      if (postAdapter.postsView == null) {
         postAdapter.context = context;
         postAdapter.activity = activity;
         postAdapter.emptyView = view;
         postAdapter.itemClickListener = new ChannelItemClickListener(postAdapter);
         postAdapter.imageInfoCache = new HashMap<>();
         postAdapter.listView = listView;
         postAdapter.posts = postAdapter.store.getFeaturedPosts();
         postAdapter.imageLoader = imageLoader;
         postAdapter.container = channelsGrid;
         postAdapter.postsView = new ChannelPostListAdapter(postAdapter, postAdapter.posts);
         postAdapter.listView.setAdapter(postAdapter.postsView);
      }
      return this.rootView;
   }

   @Override
   public void onResume() {
      BbmLog.logLifecycle("onResume", DiscoverChannelsFragment.class);
      super.onResume();
      BbmdsModel dataStore = this.appComponent.store;
      // Without a connection nothing is refreshed and refreshLoader is not started.
      if (ChannelHelper.isConnected(this.context)) {
         DataStore store = (DataStore)dataStore;
         String simCountryCode = BbmdsModel.getSimCountryCode(this.context);
         // A blank SIM country falls back to the country of the configured locale.
         if (StringUtil.isBlank(simCountryCode)) {
            simCountryCode = this.context.getResources().getConfiguration().locale.getCountry();
         }

         ProfileChangeCommand profileChangeCommand = new ProfileChangeCommand();
         // The country reaches the store through evict with a ProfileChangeCommand before the
         // loader starts reading featured channels.
         store.evict(profileChangeCommand.withLocation(simCountryCode));
         this.refreshLoader.start();
      }

      BbmLog.logLifecycle("onResume", DiscoverChannelsFragment.class);
   }

   @Override
   public void onPause() {
      BbmLog.logLifecycle("onPause", DiscoverChannelsFragment.class);
      super.onPause();
      // Pausing undoes onResume: it stops the loader, pauses the list adapter, stops the data
      // listener that ChannelLoader starts and drops both image caches.
      if (this.refreshLoader != null) {
         this.refreshLoader.stop();
      }

      if (this.postAdapter != null) {
         ChannelPostAdapter postAdapter = this.postAdapter;
         if (postAdapter.postsView != null) {
            postAdapter.postsView.pause();
         }
         postAdapter.dataChangeListener.stop();
         if (postAdapter.imageInfoCache != null) {
            postAdapter.imageInfoCache.clear();
         }
      }

      if (this.imageLoader != null) {
         this.imageLoader.clearCache();
      }

      BbmLog.logLifecycle("onPause", DiscoverChannelsFragment.class);
   }

   @Override
   public void onDetach() {
      BbmLog.logLifecycle("onDetach", DiscoverChannelsFragment.class);
      super.onDetach();
      if (this.postAdapter != null) {
         // container is channelsGrid, so all tiles are removed and ChannelLoader inflates fresh
         // ones the next time it runs.
         this.postAdapter.container.removeAllViews();
      }

      if (this.featuredList != null) {
         this.featuredList.setOnTouchListener(null);
      }

      // imageLoader is created in onCreateView, so this relies on the view having been created
      // before detach.
      this.imageLoader.clearCache();
      BbmLog.logLifecycle("onDetatch", DiscoverChannelsFragment.class);
   }

   /**
    * None of the selection callbacks does any work: menu clicks are reported as handled, item
    * clicks are only logged and long clicks are not consumed.
    */
   @Override
   public final boolean onMenuItemClicked(MenuItem menuitem) {
      return true;
   }

   @Override
   public final void onItemClicked(Object item) {
      BbmLog.logWarningMessage("Disaplay_profile onItemClicked", DiscoverChannelsFragment.class);
   }

   @Override
   public final boolean onItemLongClicked(Object item) {
      return false;
   }

   /**
    * Fills one tile with its channel's name, avatar and verified badge. The view must already have
    * layout params, because their width and height size the avatar load.
    */
   final void bindChannel(View view, ChannelInfo channelInfo) {
      ((TextView)view.findViewById(R.id.channel_name)).setText(channelInfo.displayName);
      ObservingImageView observingImageView = (ObservingImageView)view.findViewById(R.id.channel_avatar);
      String tag = (String)observingImageView.getTag();
      // only reload the avatar when it shows a different image
      if (tag == null || !tag.equals(channelInfo.imagePath)) {
         ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
         int width = layoutParams.width;
         layoutParams = view.getLayoutParams();
         int height = layoutParams.height;
         this.imageLoader.loadImageAtSize(channelInfo.imagePath, observingImageView, width, height);
         observingImageView.setTag(channelInfo.imagePath);
      }

      ((ObservingImageView)view.findViewById(R.id.channel_show_verified)).setVisibility(channelInfo.badge ? View.VISIBLE : View.GONE);
   }
}
