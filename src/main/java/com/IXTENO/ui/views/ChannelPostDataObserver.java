/*
 * Keeps the shared emptyView and postsView of a ChannelPostAdapter in step with its key list. Each
 * evaluation either hides the empty view and refreshes the list adapter, or shows the empty view.
 */
package com.IXTENO.ui.views;

import android.view.View;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelKey;
import com.IXTENO.model.ChannelPost2;
import com.IXTENO.util.TriState;

import java.util.List;

final class ChannelPostDataObserver extends ObservableMonitor {
	ChannelPostDataObserver(final ChannelPostAdapter outer) {
		super((byte) 0);
		this.outer = outer;
	}

	@Override
	public final void evaluate() {
		// The first key is checked only while posts reports not loaded and holds at least one key.
		// If that post's trust and its channel's state are both past MAYBE, the list is refreshed;
		// every other path shows emptyView. Visibility is written only when it would change.
		if (!outer.posts.isLoaded()) {
			final List<ChannelKey> keys = outer.posts.getValue();
			if (keys.size() > 0) {
				final ChannelKey key = keys.get(0);
				final ChannelInfo channel = outer.store.getChannel(key.channelUri);
				ChannelPost2 post = outer.store.getPost(key.getId());
				if (post.trust != TriState.MAYBE && channel.triState != TriState.MAYBE) {
					if(outer.emptyView.getVisibility() != View.GONE) {
						outer.emptyView.setVisibility(View.GONE);
					}
					
					outer.postsView.notifyDataSetChanged();
				} else {
					if(outer.emptyView.getVisibility() == View.GONE) {
						outer.emptyView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if(outer.emptyView.getVisibility() == View.GONE) {
					outer.emptyView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if(outer.emptyView.getVisibility() == View.GONE) {
				outer.emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	final ChannelPostAdapter outer;
}
