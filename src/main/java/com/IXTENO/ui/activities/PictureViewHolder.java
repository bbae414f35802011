/*
 * Caches the views of one grid cell. createItemView sets it as the view's tag, so bindItem can
 * reach them without finding them again.
 */
package com.IXTENO.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.ui.SquaredObservingImageView;

public final class PictureViewHolder
{
	public PictureViewHolder(PictureListAdapter greatOuterMickey)
	{
		adapter_ = greatOuterMickey;
	}
	
	ImageView likingIcon;
	ImageView splatIcon;
	TextView commentCount;
	SquaredObservingImageView image;
	
	final PictureListAdapter adapter_;
}
