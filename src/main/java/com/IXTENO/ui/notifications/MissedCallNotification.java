/*
 * Turns a missed voice or video call message into a notification. launchInAppUpgrade caches the
 * sender's profile and, once it is YES, activates the item under the conversation URI. The title
 * looks the sender up again on each call. The large icon uses the cached profile and stays null
 * until that profile and its avatar are available.
 */
package com.IXTENO.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import com.IXTENO.Alaska;
import com.IXTENO.ChatUris;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageUtils;

final class MissedCallNotification extends AutoMonitor
  implements NotificationItem
{
  /**
   * Package-visible and false by default; getMessage shows the video-call text only when it is
   * true.
   */
  boolean isVideo = false;
  private ContactProfile contact;

  private final BbmdsModel dataStore;
  private final Context context;
  private final MessageInfo message;
  private final NotificationStore notifier;

  public MissedCallNotification(NotificationStore notifier, MessageInfo message)
  {
    this.notifier = notifier;
    this.message = message;
    this.dataStore = Alaska.getMessageModel();
    this.context = Alaska.getInstance();
  }

  @Override
  public final String getTitle()
  {
    return MessageTextFormatter.displayName(this.dataStore.getUser(this.message.senderUri));
  }

  @Override
  public final String getMessage()
  {
    if (this.isVideo)
      return this.context.getString(R.string.notification_missed_video_call);
    return this.context.getString(R.string.notification_missed_voice_call);
  }

  @Override
  public final Bitmap getLargeIcon()
  {
    // Depends on contact, which is set only in launchInAppUpgrade.
    if (this.contact == null)
      return null;
    ImageResult avatar = this.dataStore.getAvatar(this.contact.uri, this.contact.avatarHash).getValue();
    if (avatar == null)
      return null;
    // Converts the avatar drawable directly without scaling. Unlike the other items, a missing
    // contact or avatar gives null here instead of the default avatar.
    return ImageUtils.drawableToBitmap(avatar.drawable);
  }

  @Override
  public final Long getTimestamp()
  {
    return this.message.timestamp;
  }

  @Override
  public final PendingIntent getContentIntent()
  {
    return NotificationIntents.createConversationIntent(this.context, ChatUris.conversationUri(this.message.conversationId));
  }

  @Override
  public final int getSmallIconResId()
  {
    // The only item in this set that supplies its own small icon resource.
    return R.drawable.missed_call;
  }

  @Override
  public final VibrationPolicy getVibrationPolicy()
  {
    return null;
  }

  @Override
  protected final boolean launchInAppUpgrade()
  {
    // Returns false, with no activation, while the sender's profile is not YES.
    boolean bool = false;
    this.contact = this.dataStore.getUser(this.message.senderUri);
    if (this.contact.state != TriState.YES)
      return bool;
    this.notifier.activatePending(ChatUris.conversationUri(this.message.conversationId));
    return true;
  }

  @Override
  public final int getSource()
  {
    return 8;
  }
}
