/*
 * Feeds the group picture grid. Section headers get the recent or all pictures title, and each
 * PictureListItem becomes a cell with a thumbnail plus either a comment count in the recent
 * section or like and update icons in the all-pictures section. Items are keyed by section name
 * plus URI, so one picture in both sections gets two keys.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.Picture;
import com.IXTENO.model.ImageResult;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.Value;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.ListHeaderView;
import com.IXTENO.ui.SquaredObservingImageView;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.image.ImageFetcher;

import java.util.List;

final class PictureListAdapter extends ContactsAdapterBase
{
    public PictureListAdapter(GroupPictureActivity greatOuterMickey, Context context, Value managedList)
	{
		super(context, managedList, AppExecutor.getInstance());
		activity = greatOuterMickey;
	}

	@Override
    protected final View createHeaderView()
    {
        ListHeaderView v = new ListHeaderView(activity);
        v.setRightLabelViewVisibility(View.GONE);
        return v;
    }
	
	@Override
	protected final void bindHeader(View v, Object header)
	{
		// Any header other than RecentPictures gets the all pictures title.
		PictureListType listType = (PictureListType)header;
	
		((ListHeaderView)v).setLeftLabel(listType == PictureListType.RecentPictures
			? activity.getString(R.string.recent_pictures)
			: activity.getString(R.string.all_pictures));
	}
	
	@Override
	protected final Object getItemKey(Object moby)
	{
		PictureListItem object = (PictureListItem)moby;
		// Example: a picture in the AllPictures section with URI u gets the key "AllPicturesu".
		return object.listType.toString() + object.picture.uri;
	}
	
	@Override
	protected final View createItemView(ViewGroup parent, int index)
	{
		View v = activity.getLayoutInflater().inflate(R.layout.list_group_picture, null);
		PictureViewHolder holder = new PictureViewHolder(this);
		holder.image = (SquaredObservingImageView)v.findViewById(R.id.group_pic);
		holder.likingIcon = (ImageView)v.findViewById(R.id.group_pic_liking);
		holder.splatIcon = (ImageView)v.findViewById(R.id.group_pic_splat);
		holder.commentCount = (TextView)v.findViewById(R.id.group_pic_comment_count);
		
		// bindItem reads this tag back as a PictureViewHolder, so every view it binds must come
		// from createItemView.
		v.setTag(holder);
		return v;
	}
	
	@Override
	protected final void bindItem(View v, Object object)
	{
		PictureListItem item = (PictureListItem)object;
		Picture picture = item.picture;
		boolean isRecent = item.listType == PictureListType.RecentPictures;
		PictureViewHolder holder = (PictureViewHolder) v.getTag();
		
		if (isRecent)
		{
			// The count is the current size of the observed comments list; an empty list shows
			// "0".
			holder.commentCount.setVisibility(View.VISIBLE);
			LoadableList commentsList = Alaska.getModels().client.observePictureComments(picture.uri);
			holder.commentCount.setText(((List)commentsList.getValue()).size() + "");
			holder.likingIcon.setVisibility(View.GONE);
			holder.splatIcon.setVisibility(View.GONE);
		}
		else
		{
			holder.commentCount.setVisibility(View.GONE);
			holder.likingIcon.setVisibility(picture.favorite? View.VISIBLE: View.GONE);
			// The splat icon shows when either the picture's comments or the picture itself is
			// flagged as updated.
			holder.splatIcon.setVisibility((picture.isPictureCommentsUpdated || picture.isPictureUpdated)
					? View.VISIBLE:View.GONE);
		}
		
		ImageResult result = activity.imageLoader.get(picture.picturePathThumbnail);
		
		if (result == null)
		{
			// On a cache miss the thumbnail is decoded at the image view's current size, stored in
			// imageLoader and read back, so later binds of the same path reuse it.
			Bitmap bitmap = ImageFetcher.decodeBitmap(picture.picturePathThumbnail, holder.image.getWidth(), holder.image.getHeight());
			activity.imageLoader.put(picture.picturePathThumbnail, new ImageResult(activity.getResources(), bitmap));
			result = activity.imageLoader.get(picture.picturePathThumbnail);
		}
		
		// Observed, so the picture is bound again when the grid re-attaches the cell.
		holder.image.setObservableImage(result);
	}
	
	final GroupPictureActivity activity;
}
