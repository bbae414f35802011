/*
 * Holds the state that a channel post list shares: the model store, its views, the loadable key
 * list, the click listener, the image loader and a per-post image cache. ChannelPostDataObserver
 * and ChannelPostListAdapter read all of it through their owner reference. It also offers two
 * static text helpers used when binding rows.
 */
package com.IXTENO.ui.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelKey;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.util.PostImage;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.image.ImageFetcher;

import java.util.HashMap;

public class ChannelPostAdapter {
	public final BbmdsModel store = Alaska.getModels().store;
	public Context context;
	public ListView listView;
	public GridLayout container;
	public Activity activity;
	public LoadableList<ChannelKey> posts;
	public View emptyView;

	public final ObservableMonitor dataChangeListener = new ChannelPostDataObserver(this);

	public CachedIdListAdapter<ChannelKey, String> postsView;
	public View.OnClickListener itemClickListener;
	public static TextView findTextView(View v, int id) {
		return (TextView) v.findViewById(id);
	}

	/**
	 * Blank text hides the view. Otherwise the view is made visible and given the text as
	 * spannable, but only when its current text does not equal the new string.
	 */
	static void setTextOrHide(TextView textView, String text) {
		if (StringUtil.isBlank(text)) {
			textView.setVisibility(View.GONE);
		} else {
			if(!textView.getText().equals(text)) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(text, TextView.BufferType.SPANNABLE);
			}
		}
	}

	public ImageFetcher imageLoader;
	public HashMap<String, PostImage> imageInfoCache;
}
