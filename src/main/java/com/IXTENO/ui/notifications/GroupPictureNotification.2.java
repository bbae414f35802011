package com.IXTENO.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.IXTENO.Alaska;
import com.IXTENO.ChatUris;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupSettings2;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.Picture;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageFetcher;
import com.IXTENO.util.image.ImageUtils;

/**
 * Notification for a group picture update. It is restored only after the group, its picture
 * settings and the posting contact have all loaded.
 */
final class GroupPictureNotification extends AutoMonitor implements NotificationItem
{
  private GroupSettings groupSettings;
  private Contact groupPicture;
  private final GroupSettings2 contacts = Alaska.getContactModel();
  private final Context context = Alaska.getInstance();
  private final GroupNotificationManager notifier;
  private final Picture data;
  private final String uri;

  public GroupPictureNotification(GroupNotificationManager paramGroupNotificationManager, Picture paramPicture)
  {
    this.notifier = paramGroupNotificationManager;
    this.data = paramPicture;
    // The group uri is derived from the picture's uri. The content intent uses it as well.
    this.uri = ChatUris.groupUri(this.data.uri);
  }

  @Override
  public final String getTitle()
  {
    // groupSettings is assigned only in runUntilTrue, so calling this before that has run throws.
    Resources localResources = Alaska.getInstance().getResources();
    Object[] arrayOfObject = new Object[2];
    arrayOfObject[0] = Alaska.getInstance().getResources().getString(R.string.notification_group_picture);
    // The first argument is the localized label and the second is the group name.
    arrayOfObject[1] = this.groupSettings.name;
    return localResources.getString(R.string.notification_group_picture_username_group_format, arrayOfObject);
  }

  @Override
  public final String getText()
  {
    // groupPicture is set in runUntilTrue only after group permission is YES and showPicturesInApp
    // is true.
    return Alaska.getInstance().getResources().getString(R.string.notification_group_picture_updated, new Object[] { this.groupPicture.displayName });
  }

  @Override
  public final int getIconResource()
  {
    return -1;
  }

  @Override
  public final Bitmap getLargeIcon()
  {
    Bitmap localBitmap = null;
    // The thumbnail is decoded at the system large-icon size only when no camera driver is
    // reported. If decoding is skipped or returns null, the default avatar is used.
    if (!ImageUtils.isCameraDriverPresent())
      localBitmap = ImageFetcher.decodeBitmap(this.data.picturePathThumbnail, (int)Alaska.getInstance().getResources().getDimension(android.R.dimen.notification_large_icon_width), (int)Alaska.getInstance().getResources().getDimension(android.R.dimen.notification_large_icon_height));
    if (localBitmap == null)
      localBitmap = BitmapFactory.decodeResource(Alaska.getInstance().getResources(), R.drawable.default_avatar);
    return localBitmap;
  }

  @Override
  public final Long getTimestamp()
  {
    return this.data.timestamp;
  }

  @Override
  public final PendingIntent getContentIntent()
  {
    return NotificationIntents.createGroupPictureIntent(this.context, this.uri, this.data.uri);
  }

  @Override
  public final VibrationPolicy getVibrationPolicy()
  {
    return null;
  }

  @Override
  protected final boolean runUntilTrue()
  {
    boolean bool = false;
    this.groupSettings = this.contacts.getGroup(this.uri);
    // Group permission must be YES before anything else is read.
    if (this.groupSettings.permission != TriState.YES)
      return bool;
    // When pictures are hidden in the app, this returns true without restoring, so nothing is
    // shown.
    if (!this.groupSettings.showPicturesInApp)
      return true;
    this.groupPicture = this.contacts.getGroupContact(this.data.groupContactUri);
    // Waits until the posting contact has synced.
    if (this.groupPicture.syncState != TriState.YES)
      return bool;
    // The notification key is the picture uri with "picture" appended.
    this.notifier.restoreNotification(this.data.uri + "picture");
    return true;
  }

  @Override
  public final int getType()
  {
    return 16;
  }
}
