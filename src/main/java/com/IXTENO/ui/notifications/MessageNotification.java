/*
 * Watches one received message until it can be shown, then registers it with NotificationStore.
 * The constructor keeps only the conversation id and the message id. evaluate re-reads the message
 * and copies the sender URI, avatar hash, title, text and timestamp into fields. It then calls
 * activatePending with the conversation URI. Ping messages carry a PingFilter as their vibration
 * policy.
 */
package com.IXTENO.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.IXTENO.Alaska;
import com.IXTENO.ChatUris;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageType;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageUtils;

/**
 * Notification for one incoming message. Its display fields stay unset until evaluate finds the
 * message, the sender and any attachment ready.
 */
final class MessageNotification extends ObservableMonitor
  implements NotificationItem
{
  private String senderUri;
  private String senderAvatarHash;
  private String title;
  private String text;
  private long timestamp;
  private final NotificationStore notifier;
  private long messageId;
  /**
   * Holds the conversation id, not a message URI. getContentIntent and activatePending both wrap
   * it with ChatUris.conversationUri.
   */
  private String messageUri;
  /**
   * Non-null only for Ping messages, so every other message returns a null vibration policy.
   */
  private final PingFilter pingFilter;

  public MessageNotification(NotificationStore notifier, MessageInfo message)
  {
    super((byte) 0);
    this.notifier = notifier;
    this.messageId = message.messageId;
    this.messageUri = message.conversationId;
    if (message.messageType == MessageType.Ping)
      this.pingFilter = new PingFilter();
    else
      this.pingFilter = null;
  }

  @Override
  public final String getTitle()
  {
    return this.title;
  }

  @Override
  public final String getMessage()
  {
    return this.text;
  }

  @Override
  public final int getSmallIconResId()
  {
    return -1;
  }

  @Override
  public final Bitmap getLargeIcon()
  {
    Context context = Alaska.getInstance();
    // senderUri and senderAvatarHash are null until evaluate succeeds. A null avatar result falls
    // through to the default avatar below.
    ImageResult avatar = Alaska.getMessageModel().getAvatar(this.senderUri, this.senderAvatarHash).getValue();
    Bitmap icon = null;
    com.google.common.base.Optional<Bitmap> bitmap;
    if (avatar != null)
    {
      bitmap = ImageUtils.getBitmapResult(avatar);
      if (bitmap.isPresent())
        icon = Bitmap.createScaledBitmap(bitmap.get(), (int)context.getResources().getDimension(android.R.dimen.notification_large_icon_width), (int)context.getResources().getDimension(android.R.dimen.notification_large_icon_height), false);
    }
    if (icon == null)
      icon = BitmapFactory.decodeResource(Alaska.getInstance().getResources(), R.drawable.default_avatar);
    return icon;
  }

  @Override
  public final Long getTimestamp()
  {
    // Returns 0 until evaluate has filled the timestamp.
    return Long.valueOf(this.timestamp);
  }

  @Override
  public final PendingIntent getContentIntent()
  {
    return NotificationIntents.createConversationIntent(Alaska.getInstance(), ChatUris.conversationUri(this.messageUri));
  }

  @Override
  public final VibrationPolicy getVibrationPolicy()
  {
    return this.pingFilter;
  }

  @Override
  protected final void evaluate()
  {
    BbmdsModel model = Alaska.getMessageModel();
    Context context = Alaska.getInstance();
    // The message is re-read by conversation id and message id on every evaluation.
    MessageInfo message = model.getMessage(this.messageUri, this.messageId);
    // When the message is not YES, this call changes no field and does not activate anything.
    if (message.state == TriState.YES)
    {
      ContactProfile sender = model.getUser(message.senderUri);
      if (sender.state != TriState.YES)
        return;
      // A file transfer or a text with context also needs its linked record at YES. Any other type
      // needs only the sender.
      if (message.messageType == MessageType.FileTransfer)
      {
        if (model.getFileTransfer(message.fileTransferId).state != TriState.YES)
          return;
      }
      else if ((message.messageType == MessageType.TextWithContext) && (model.getTextMessageContext(message.textMessageContextId).state != TriState.YES))
      {
        return;
      }
      this.senderUri = sender.uri;
      this.senderAvatarHash = sender.avatarHash;
      // Looks the sender up again by the same URI, so the title names the same user as sender.
      this.title = MessageTextFormatter.displayName(model.getUser(message.senderUri));
      this.text = MessageTextFormatter.messageNotification(context, model, message, sender).toString();
      this.timestamp = message.timestamp;
      // Activation uses the conversation URI, the same key format that MissedCallNotification uses
      // for a call in that conversation.
      this.notifier.activatePending(ChatUris.conversationUri(this.messageUri));
    }
  }

  @Override
  public final int getSource()
  {
    return 4;
  }
}
