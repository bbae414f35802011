/*
 * Refreshes the picture comments screen from the model on each evaluate: it observes the group's
 * pictures and reloads the current picture. Only once that picture's syncState is YES does it fill
 * in roll count, caption, date, full-size image, like icon, comment count and comment list, then
 * mark the picture read and call buildMenu. The pictureNumber and groupSize values it shows are
 * set by PictureRollLoadTask.
 */
package com.IXTENO.ui.activities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageUtils;

import java.io.IOException;
import java.util.List;

final class GroupPictureLoadTask extends ObservableMonitor
{
	GroupPictureLoadTask(GroupPictureCommentsActivity greatOuterMickey)
	{
		super((byte) 0);
		activity = greatOuterMickey;
	}
	
	// this function reflects the status of our picture, and we update the UI accordingly
	@Override
	protected final void evaluate()
	{
		Alaska.getModels().client.observeGroupPictures(activity.groupUri);
		activity.groupPicture = Alaska.getModels().client.getGroupPicture(activity.pictureUri, activity.groupUri);
		
		if (activity.groupPicture.syncState == TriState.YES)
		{
			activity.rollCountText.setText(String.format(activity.getResources().getString(R.string.group_picture_roll_count),
					activity.pictureNumber, activity.groupSize));
			
			activity.captionText.setVisibility((!TextUtils.isEmpty(activity.groupPicture.caption)) ? View.VISIBLE: View.GONE);
			activity.captionText.setText(activity.groupPicture.caption);
			// pendingShare is shared with CaptionToggleClickListener, so a refresh keeps the
			// single-line state the user last chose.
			activity.captionText.setSingleLine(activity.pendingShare);
			activity.captionText.setOnClickListener(new CaptionToggleClickListener(this));
			
			activity.dateAddedText.setText(GroupPictureCommentsActivity.getDateAddedText(activity));

			// activity.groupName holds the path last decoded, so the image is decoded only when
			// the full-size path is non-empty and differs from that path.
			boolean noNeedToLoadImage = activity.groupPicture.picturePathFullsize.isEmpty()
					|| ((activity.groupName != null) && activity.groupName.equals(activity.groupPicture.picturePathFullsize));
			
			if (!noNeedToLoadImage)
			{
				Resources res = activity.getResources();
				DisplayMetrics displaymetrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				
				int width = displaymetrics.widthPixels;
				// The bitmap is scaled and center-cropped to the screen width and the height of
				// the top comment container.
				int height = res.getDimensionPixelSize(R.dimen.group_picture_comment_top_comment_container_height);
				
				Bitmap bitmap = null;
				try
				{
					bitmap = ImageUtils.decodeScaledBitmap(activity.groupPicture.picturePathFullsize, 
							new Point(width, height), null, false, ImageView.ScaleType.CENTER_CROP);
				} 
				catch (IOException e)
				{
					BbmLog.logErrorMessage("IO Exception: " + e, new Object[0]);
				}
			
				// On an IOException the bitmap stays null, which clears the image; the path is
				// recorded either way, so later evaluates skip decoding for that same path.
				activity.commentButton.setImageBitmap(bitmap);
				activity.groupName = activity.groupPicture.picturePathFullsize;
			}
			
			activity.likeButton.setVisibility(activity.groupPicture.favorite ? View.VISIBLE : View.GONE);
			
			int commentCount = ((List)Alaska.getModels().client.observePictureComments(activity.pictureUri).getValue()).size();
			
			// With no comments the count is hidden and its text cleared; with 3 comments it shows
			// "3".
			activity.commentCountText.setVisibility(commentCount > 0 ? View.VISIBLE : View.GONE);
			activity.commentCountText.setText(commentCount > 0 ? Integer.toString(commentCount): "");
			
			// This method only reveals the comment list, once the picture reports updated
			// comments; it never hides it.
			if (activity.commentList.getVisibility() == View.GONE && activity.groupPicture.isPictureCommentsUpdated)
			{
				activity.commentList.setVisibility(View.VISIBLE);
			}
			
			GroupPictureCommentsActivity.markPictureRead(activity);
			GroupPictureCommentsActivity.buildMenu(activity, activity.secondaryMenuFragment);
		}
	}
	
	final GroupPictureCommentsActivity activity;
}
