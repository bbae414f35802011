/*
 * Shows a group avatar as a grid of up to four participant images in two columns, or falls back to
 * the single image that AvatarView draws. The list version of setContent maps participants to grid
 * cells, sets each cell's and each column's visibility, then loads the images. Every other
 * setContent overload passes its content to AvatarView and then calls
 * setMultiAvatarVisible(false), so the last call decides which mode is shown. Only one of the grid
 * and the inherited imageView is visible at a time, and clearContent empties the grid.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.util.image.ImageLoader;

import java.util.List;

public class MultiAvatarView extends AvatarView {

	private View avatarLayout;
	private ImageView topLeftImage;
	private ImageView bottomLeftImage;
	private ViewGroup leftContainer;
	private ImageView topRightImage;
	private ImageView bottomRightImage;
	private ViewGroup rightContainer;
	private TextView participantsText;

	public MultiAvatarView(Context context) {
		this(context, null);

	}

	public MultiAvatarView(Context context, AttributeSet attrs) {
		this(context, attrs, 1);
	}

	public MultiAvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The grid is inflated without attaching it and is then nested inside the first child that
		// AvatarView already holds, so the lookups below can find its views through that nesting.
		avatarLayout = LayoutInflater.from(context).inflate(R.layout.view_multi_avatar, this, false);

		if (getChildCount() > 0) {
			((ViewGroup) getChildAt(0)).addView(avatarLayout);
		}

		// The views are looked up as GifImageView but stored as plain ImageView, since only
		// visibility and drawables are used here.
		topLeftImage = (GifImageView) findViewById(R.id.chat_photo_left_top);
		bottomLeftImage = (GifImageView) findViewById(R.id.chat_photo_left_bottom);
		leftContainer = (ViewGroup) findViewById(R.id.chat_photo_container_left);
		topRightImage = (GifImageView) findViewById(R.id.chat_photo_right_top);
		bottomRightImage = (GifImageView) findViewById(R.id.chat_photo_right_bottom);
		rightContainer = (ViewGroup) findViewById(R.id.chat_photo_container_right);
		participantsText = (TextView) findViewById(R.id.chat_photo_participants);

	}

	/**
	 * Data setter
	 *
	 * @param list
	 *            list of participants
	 */
	public void setContent(List<ContactProfile> list) {

		ContactProfile topLeftProfile = null;
		ContactProfile bottomLeftProfile = null;
		ContactProfile topRightProfile = null;
		ContactProfile bottomRightProfile = null;

		// The list must not be null, because size() is called on it right away.
		final int size = list.size();

		if (size > 0) {
			topLeftProfile = list.get(0);
		}

		if (size > 1) {
			topRightProfile = list.get(1);
		}

		// Cells fill in the order top-left, top-right, bottom-right, bottom-left: index 3 goes to
		// the bottom-left and index 2 to the bottom-right. With three participants, the left
		// column shows only its top image and the right column shows both of its images.
		if (size > 3) {
			bottomLeftProfile = list.get(3);
		}

		if (size > 2) {
			bottomRightProfile = list.get(2);
		}

		// A list of zero or one entries takes the single-avatar path, so an empty list passes a
		// null profile to the single-profile setContent.
		if (bottomLeftProfile == null && topRightProfile == null && bottomRightProfile == null) {
			// if there are no other participants, simply set the single content
			setContent(topLeftProfile);
		} else {
			// handle visibilities
			setMultiAvatarVisible(true);

			topLeftImage.setVisibility(topLeftProfile != null ? VISIBLE : GONE);

			bottomLeftImage.setVisibility(bottomLeftProfile != null ? VISIBLE : GONE);

			// A column is hidden only when both of its cells are empty; otherwise its one empty
			// cell is simply collapsed.
			leftContainer.setVisibility(topLeftProfile == null && bottomLeftProfile == null ? GONE : VISIBLE);

			topRightImage.setVisibility(topRightProfile != null ? VISIBLE : GONE);

			// With more than four participants, the bottom-right cell shows the total count in
			// place of a fifth face. For example, six entries display the text "6", and entries 4
			// and 5 are never loaded.
			if (size > 4) {
				// hide secondary image and set number of participants
				bottomRightImage.setVisibility(GONE);

				participantsText.setText(Integer.toString(size));
				participantsText.setVisibility(VISIBLE);

			} else {
				// display secondary image with user
				participantsText.setVisibility(GONE);

				bottomRightImage.setVisibility(bottomRightProfile != null ? VISIBLE : GONE);
			}

			// This must come after the three right-hand views are set, because it reads the
			// visibility values they were just given.
			rightContainer.setVisibility(topRightImage.getVisibility() == GONE && bottomRightImage.getVisibility() == GONE
					&& participantsText.getVisibility() == GONE ? GONE : VISIBLE);

			// The user badge is turned off whenever the grid is shown.
			setUserBadgeVisible(false);

			// load each participant avatar
			loadContent(topLeftImage, topLeftProfile);
			loadContent(bottomLeftImage, bottomLeftProfile);
			loadContent(topRightImage, topRightProfile);
			loadContent(bottomRightImage, bottomRightProfile);
		}

	}

	/**
	 * Like the overloads below, this one lets AvatarView render first and then switches back from
	 * the grid to the single imageView.
	 */
	@Override
	public void setContent(ContactProfile profile) {
		super.setContent(profile);
		setMultiAvatarVisible(false);
	}

	@Override
	public void setContent(GroupSettings settings) {
		super.setContent(settings);
		setMultiAvatarVisible(false);
	}

	@Override
	public void setContent(ChannelInfo channel) {
		super.setContent(channel);
		setMultiAvatarVisible(false);
	}

	@Override
	public void setContent(ChannelInfo channel, ImageLoader imageLoader) {
		super.setContent(channel, imageLoader);
		setMultiAvatarVisible(false);
	}

	@Override
	public void setContent(Drawable drawable) {
		super.setContent(drawable);
		setMultiAvatarVisible(false);
	}

	/**
	 * The four grid images are released and the grid is hidden, but imageView keeps whatever
	 * visibility it had before.
	 */
	@Override
	public final void clearContent() {
		super.clearContent();

		topLeftImage.setImageDrawable(null);
		bottomLeftImage.setImageDrawable(null);
		topRightImage.setImageDrawable(null);
		bottomRightImage.setImageDrawable(null);

		avatarLayout.setVisibility(GONE);

	}

	/**
	 * The grid and the inherited imageView always get opposite visibility values.
	 */
	private void setMultiAvatarVisible(boolean visible) {
		avatarLayout.setVisibility(visible ? VISIBLE : GONE);
		imageView.setVisibility(visible ? GONE : VISIBLE);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The inherited padding is reapplied to the grid on every size change, so the grid keeps
		// the same inset as the single image.
		avatarLayout.setPadding(padding, padding, padding, padding);
	}
}
