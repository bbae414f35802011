/*
 * Binds channel posts into list rows for a ChannelPostAdapter owner, taking the store, context,
 * image loader, image cache, container and click listener from it. newView inflates a row and
 * stores a ChannelLobbyChatsHolder under the view_holder tag. bindView later reads that holder
 * back and fills it from the post and its channel. getItems reorders the keys once so that posts
 * from featured channels come first.
 */
package com.IXTENO.ui.views;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelKey;
import com.IXTENO.model.ChannelPost2;
import com.IXTENO.model.PromotedContent;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.PostImage;
import com.IXTENO.util.PostImageSelector;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.BitmapWorkerTask;
import com.IXTENO.util.image.ImageUtils;
import com.IXTENO.util.image.ImageWorker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ChannelPostListAdapter extends CachedIdListAdapter {
	final ChannelPostAdapter owner;

	public ChannelPostListAdapter(final ChannelPostAdapter owner, final Value<List<ChannelKey>> posts) {
		super(posts);
		this.owner = owner;
	}

	@Override
	public Object onItemClicked(Object item) {
		return ((ChannelKey) item).getId();
	}

	@Override
	public void bindView(View row, Object item) {
		final ChannelKey channelKey = (ChannelKey) item;
		final ChannelInfo channel = owner.store.getChannel(channelKey.channelUri);
		final ChannelPost2 post = owner.store.getPost(channelKey.getId());

		// Only posts whose trust and whose channel's state are both YES are bound. Others
		// return early, so a recycled row keeps its previous contents.
		if (post.trust != TriState.YES || channel.triState != TriState.YES) {
			return;
		}
	
		ChannelLobbyChatsHolder holder = (ChannelLobbyChatsHolder) row.getTag(R.id.view_holder);
	
		// The small picture's tag holds the image path last loaded into it, so a recycled row
		// showing the same channel skips the reload. The tag is set right after the load starts.
		String oldUri = (String) holder.smallPicture.getTag();
		if (oldUri == null || !oldUri.equals(channel.imagePath)) {
		    final int dimension = owner.context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
		    owner.imageLoader.loadImageAtSize(channel.imagePath, holder.smallPicture, dimension, dimension);
	        holder.smallPicture.setTag(channel.imagePath);
		}
	
		holder.titleText.setText(channel.displayName);
	
		holder.subtitleText.setText(channel.description);
	
		holder.firstIcon.setVisibility(channel.badge ? View.VISIBLE : View.GONE);
		
		holder.secondIcon.setVisibility((channel.isSubscriber || channel.isOwner) ? View.GONE : View.VISIBLE);
	
		PostImage selectedImage = null;

		// imageInfoCache keeps the chosen image per postId, so selection runs only for uncached
		// posts that have at least one image. A null choice is not stored and is tried again on
		// the next bind.
		selectedImage = owner.imageInfoCache.get(post.postId);

		if (selectedImage == null) {
			if (post.images != null && post.images.size() > 0) {
				selectedImage = PostImageSelector.selectPostImage(post.images, channel.uri, post.postId);
				if (selectedImage != null) {
					owner.imageInfoCache.put(post.postId, selectedImage);
				}
			}
		}

		if (selectedImage == null || StringUtil.isBlank(selectedImage.url)) {
			// The row may be recycled from a post that had an image, so any pending bitmap task on
			// the large view is cancelled before the view is hidden.
			BitmapWorkerTask oldTask = ImageWorker.getBitmapWorkerTask(holder.largePicture);
			if (oldTask != null) {
				oldTask.cancel(true);
			}
			
			holder.largePicture.setVisibility(View.GONE);
		} else {
			final Resources res = owner.context.getResources();
			// Available width is the screen width minus both side margins, e.g. 1080 - 2 x 24 =
			// 1032 px.
			int maxWidth = res.getDisplayMetrics().widthPixels -
					(res.getDimensionPixelSize(R.dimen.post_item_image_margin_left_right) * 2);
			
			// Load it into the large view.
			float ratio = (float) selectedImage.height / selectedImage.width;
			int neededHeight = (int) (ratio * maxWidth);

			int maxBitmapSize = ImageUtils.getMaxBitmapDimension(owner.context);
			
			// The height follows the image's aspect ratio at that width. If it passes the largest
			// bitmap size, the height is capped and the width scaled down. E.g. maxWidth 1000 with
			// a 500x2000 image gives 4000 > 2048, so the view becomes 512x2048; an 800x600 image
			// gives 1000x750.
			if(neededHeight > maxBitmapSize) {
				(holder.largePicture.getLayoutParams()).width = (selectedImage.width * maxBitmapSize) / selectedImage.height;
				(holder.largePicture.getLayoutParams()).height = maxBitmapSize;
			}
			else {
				(holder.largePicture.getLayoutParams()).height = neededHeight;
				(holder.largePicture.getLayoutParams()).width = maxWidth;
			}

			// The load size comes from the layout params just set.
			selectedImage.load(holder.largePicture, owner.imageLoader.imageCache,
					(holder.largePicture.getLayoutParams()).width, (holder.largePicture.getLayoutParams()).height);
		}

		ChannelPostAdapter.setTextOrHide(holder.firstDetailText, post.title);
		ChannelPostAdapter.setTextOrHide(holder.secondDetailText, post.content);
		// timePosted is parsed as a decimal long and divided by 1000 before formatting; a null or
		// non-numeric value throws NumberFormatException.
		holder.thirdDetailText.setText(DateTimeUtil.formatTimeOfDay(owner.context, Long.parseLong(post.timePosted) / 1000L));
	
		NumberFormat nf = NumberFormat.getNumberInstance();
		// Blank comment and like counts are shown as 0.
		holder.fourthDetailText.setText(StringUtil.formatNumber(StringUtil.isBlank(post.commentCount) ? "0" : post.commentCount, nf));
		holder.fifthDetailText.setText(StringUtil.formatNumber(StringUtil.isBlank(post.likeCount) ? "0" : post.likeCount, nf));
	
		holder.firstButton.setImageResource(post.hyped ? R.drawable.post_hypes_button_background_flipped
				: R.drawable.post_hypes_button_background);
	}

	/**
	 * Sorts only once. Keys are mapped by channelUri, so of several keys for one channel only the
	 * last is kept. Posts of featured channels come first in featured order, then the rest in
	 * HashMap order; e.g. A, B, C with featured C, X, A give C, A, B. The list from
	 * super.getItems() is refilled in that order.
	 */
	@Override
	public List<ChannelKey> getItems() {
		if (sortedPosts == null) {
			List<ChannelKey> keys = super.getItems();
			HashMap<String, ChannelKey> postsKeyedByUri = new HashMap<String, ChannelKey>(keys.size());
			for (int i = 0; i < keys.size(); i++) {
				postsKeyedByUri.put(keys.get(i).channelUri, keys.get(i));
			}
			sortedPosts = new ArrayList<ChannelKey>(keys.size());
			List<PromotedContent> featuredUris = owner.store.getFeaturedChannels().getValue();
			for (int i = 0; i < featuredUris.size(); i++) {
				if (postsKeyedByUri.get(featuredUris.get(i).uri) != null) {
					sortedPosts.add(postsKeyedByUri.remove(featuredUris.get(i).uri));
				}
			}
			if (postsKeyedByUri.size() > 0) {
				sortedPosts.addAll(postsKeyedByUri.values());
			}
			keys.clear();
			keys.addAll(sortedPosts);
			return keys;
		}
		return super.getItems();
	}

	/**
	 * No rows are reported until the owner's container has at least one child, whatever the key
	 * list holds.
	 */
	@Override
	public int getCount() {
		return owner.container.getChildCount() > 0 ? super.getCount() : 0;
	}

	/**
	 * The row and each tappable child share the owner's itemClickListener. The holder is stored
	 * under the view_holder tag that bindView reads.
	 */
	@Override
	public View newView(int position, View convertView, ViewGroup parent) {
		ChannelLobbyChatsHolder holder = new ChannelLobbyChatsHolder();
	
		LayoutInflater inflater = LayoutInflater.from(owner.context);
		View row = inflater.inflate(R.layout.list_item_channel_post, parent, false);
		
		View stub = row.findViewById(R.id.channel_post_preview_header_stub);
		stub.setVisibility(View.VISIBLE);
		
		holder.smallPicture = (ObservingImageView) row.findViewById(R.id.channel_avatar);
	
		holder.titleText = (TextView) row.findViewById(R.id.channel_name);
		holder.subtitleText = (TextView) row.findViewById(R.id.channel_description);
	
		holder.firstIcon = (ImageView) row.findViewById(R.id.channel_show_verified);
		holder.secondIcon = (ImageView) row.findViewById(R.id.join_channel);
	
		holder.largePicture = (ObservingImageView) row.findViewById(R.id.channel_post_image);
		holder.largePicture.setLimitedLengthAnimation(false);

		// Channel post items
		holder.firstDetailText = ChannelPostAdapter.findTextView(row, R.id.channel_post_title);
		holder.secondDetailText = ChannelPostAdapter.findTextView(row, R.id.channel_post_body);
		holder.thirdDetailText = ChannelPostAdapter.findTextView(row, R.id.channel_post_timestamp);
		
		holder.fourthDetailText = ChannelPostAdapter.findTextView(row, R.id.channel_post_comments_count);
		holder.fifthDetailText = ChannelPostAdapter.findTextView(row, R.id.channel_post_hypes_count);
		holder.secondButton = (ImageButton) row.findViewById(R.id.channel_post_comments_image);
		holder.firstButton = (ImageButton) row.findViewById(R.id.channel_post_hypes_image);
	
		row.setOnClickListener(owner.itemClickListener);
		holder.secondIcon.setOnClickListener(owner.itemClickListener);
		holder.firstDetailText.setOnClickListener(owner.itemClickListener);
		holder.secondDetailText.setOnClickListener(owner.itemClickListener);
		holder.thirdDetailText.setOnClickListener(owner.itemClickListener);
		holder.fourthDetailText.setOnClickListener(owner.itemClickListener);
		holder.fifthDetailText.setOnClickListener(owner.itemClickListener);
		holder.secondButton.setOnClickListener(owner.itemClickListener);
		holder.firstButton.setOnClickListener(owner.itemClickListener);
	
		row.setTag(R.id.view_holder, holder);
		return row;
	}

	/**
	 * Set on the first getItems call and never reset in this class, so later changes to the keys
	 * are not re-sorted.
	 */
	private ArrayList<ChannelKey> sortedPosts;
}
