/*
 * Dispatches secondary menu selections on itemData.position, which is compared with R.id item IDs.
 * Each case acts on the activity's current groupPicture and closes the menu with animation, some
 * before acting and some after. Unmatched positions do nothing and leave the menu open.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.group.GroupPictureFavoriteTagAddRequest;
import com.IXTENO.group.GroupPictureFavoriteTagRemoveRequest;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.FileCopier;
import com.IXTENO.util.image.ImageUtils;

final class SlideMenuItemListener implements OnSlideMenuItemSelectedListener
{
	SlideMenuItemListener(GroupPictureCommentsActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	public final void onItemSelected(SlidingMenuItemData itemData, int itemPosition)
	{
		Resources resources = activity.getResources();
		
		switch (itemData.position)
		{
			case R.id.slide_menu_item_groups_picture_share:
			{
				activity.sharePicture();
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				break;
			}
			case R.id.slide_menu_item_groups_picture_save:
			{
				// With no mounted external storage nothing is saved and no message is shown here,
				// but the menu still closes.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
				{
					 ImageUtils.saveToGallery(activity.groupPicture.picturePathFullsize,
							 activity, ImageUtils.getMimeTypeFromFileName(activity.groupPicture.picturePathFullsize));
				}
				
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				break;
			}
			case R.id.slide_menu_item_groups_picture_like:
			{
				// Like toggles on the cached favorite flag: a liked picture gets a remove request,
				// and otherwise an add request carries the likes message.
				if (activity.groupPicture.favorite)
				{
					Alaska.getModels().client.send(new GroupPictureFavoriteTagRemoveRequest(activity.pictureUri));
				}
				else
				{
					Alaska.getModels().client.send(new GroupPictureFavoriteTagAddRequest(activity.pictureUri)
						.setMessage(resources.getString(R.string.group_likes_this_picture)));
				}
				
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				break;
			}
			case R.id.slide_menu_item_groups_picture_set_as:
			{
				// The menu closes before the path check, so an empty path closes it and does
				// nothing else.
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				if (!TextUtils.isEmpty(activity.groupPicture.picturePathFullsize))
				{
					Intent intent = new Intent(activity, SetAsActivity.class);
					String sourcePath = activity.groupPicture.picturePathFullsize;
					String imagePath;
					// copy the picture to a temporary file; fall back to the original path on failure
					try
					{
						// The temporary path's GIF flag comes from the source MIME type; any
						// exception while choosing the path or copying sends the original path to
						// SetAsActivity instead.
						imagePath = ImageUtils.getImageFilePath(activity,
								TextUtils.equals(ImageUtils.getMimeTypeFromFileName(sourcePath), "image/gif"));
						FileCopier.copy(sourcePath, imagePath);
					}
					catch (Exception e)
					{
						BbmLog.logErrorWithException(e, "temporary file copy failed for group picture setas");
						imagePath = sourcePath;
					}
					intent.putExtra("extra_image_path", imagePath);
					activity.startActivity(intent);
				}
				break;
			}
			case R.id.slide_menu_item_groups_settings:
			{
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				ConversationNameFormatter.openGroupSettings(activity, activity.groupUri);
				break;
			}
			case R.id.slide_menu_item_groups_comment_send:
			{
				GroupPictureCommentsActivity.sendComment(activity);
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				break;
			}
		}
	}
	
	final GroupPictureCommentsActivity activity;
}
