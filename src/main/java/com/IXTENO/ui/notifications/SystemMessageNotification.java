/*
 * Shows a system message as a notification. evaluate activates it under the message id, after
 * looking up the partner app for partner-app messages. The large icon is chosen by the message's
 * source: the system source, a verified partner app, or a default partner icon, with the default
 * avatar as the last fallback. getTimestamp returns an ordering number from a counter shared by
 * all instances, not a time.
 */
package com.IXTENO.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.AppInfo;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.SystemMessage;
import com.IXTENO.util.SystemMessageUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageUtils;

import java.io.IOException;

final class SystemMessageNotification extends ObservableMonitor
  implements NotificationItem
{
  /**
   * Shared by all instances and holds the last number handed out.
   */
  private static long nextId = 0L;
  /**
   * -1 marks that this instance has no number yet.
   */
  private long cachedId = -1L;
  private final NotificationStore notifier;
  private final SystemMessage message;
  private final BbmdsModel dataStore;
  private final Context context;

  public SystemMessageNotification(NotificationStore paramNotificationStore, SystemMessage paramSystemMessage)
  {
    super((byte) 0);
    this.notifier = paramNotificationStore;
    this.message = paramSystemMessage;
    this.dataStore = Alaska.getMessageModel();
    this.context = Alaska.getInstance();
  }

  @Override
  public final String getTitle()
  {
    return this.context.getResources().getString(R.string.system_message_new_bbm_system_message_single_notification_title);
  }

  @Override
  public final String getMessage()
  {
    return SystemMessageUtil.getMessageText(this.message, false);
  }

  @Override
  public final int getSmallIconResId()
  {
    return -1;
  }

  @Override
  public final Bitmap getLargeIcon()
  {
    ImageResult image = null;
    try
    {
      Resources resources = this.context.getResources();
      SystemMessage localMessage = this.message;
      // A case-insensitive match on the system source id selects the built-in system icon.
      if ((localMessage != null) && (localMessage.sourceId.equalsIgnoreCase("bbm:system")))
      {
        image = new ImageResult(resources.getDrawable(R.drawable.system_message_bbmsystem));
      }
      else
      {
        // A verified partner app supplies its own icon
        if ((localMessage != null) && (localMessage.sourceId.startsWith("partner-app:")))
        {
          // Strips the prefix to get the app id, so partner-app:abc becomes abc. replace removes
          // every occurrence, not only the leading one.
          String appId = localMessage.sourceId.replace("partner-app:", "");
          if (appId != null)
          {
            AppInfo partnerApp = Alaska.getMessageModel().getPartnerApp(appId);
            // Only a partner app whose verification is YES supplies its own image. An unknown or
            // unverified app falls through to the default partner icon.
            if ((partnerApp != null) && (partnerApp.verification == TriState.YES))
              image = new ImageResult(resources, partnerApp.imagePath);
          }
        }
        if (image == null)
          image = new ImageResult(resources.getDrawable(R.drawable.system_message_default_partner_icon));
      }
    }
    catch (Resources.NotFoundException e)
    {
      // A missing drawable resource is logged, and the null image then leads to the default avatar
      // below.
      BbmLog.logError(e);
      image = null;
    }
    Bitmap icon = null;
    com.google.common.base.Optional<Bitmap> bitmap;
    if (image != null)
    {
      bitmap = ImageUtils.getBitmapResult(image);
      if (bitmap.isPresent())
        icon = Bitmap.createScaledBitmap(bitmap.get(), (int)this.context.getResources().getDimension(android.R.dimen.notification_large_icon_width), (int)this.context.getResources().getDimension(android.R.dimen.notification_large_icon_height), false);
    }
    if (icon == null)
      icon = BitmapFactory.decodeResource(Alaska.getInstance().getResources(), R.drawable.default_avatar);
    return icon;
  }

  @Override
  public final Long getTimestamp()
  {
    // Each notification gets the next sequence number on first request
    if (this.cachedId == -1L)
    {
      // The first instance asked gets 1 and the second gets 2. Later calls on the same instance
      // keep returning its own number.
      nextId += 1L;
      this.cachedId = nextId;
    }
    return Long.valueOf(this.cachedId);
  }

  @Override
  public final PendingIntent getContentIntent()
  {
    // Opens MainActivity's chats section instead of the message itself.
    return NotificationIntents.createSectionIntent(this.context, R.id.slide_menu_item_main_chats);
  }

  @Override
  public final VibrationPolicy getVibrationPolicy()
  {
    return null;
  }

  @Override
  protected final void evaluate()
  {
    if (SystemMessageUtil.isPartnerAppMessage(this.message))
      this.dataStore.getPartnerApp(SystemMessageUtil.getPartnerAppId(this.message));
    // Activation runs on every evaluation, keyed by the message id.
    this.notifier.activatePending(this.message.id);
  }

  @Override
  public final int getSource()
  {
    return 12;
  }
}
