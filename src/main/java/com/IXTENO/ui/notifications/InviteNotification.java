/*
 * Builds the notification for a pending contact invite, using the Context and BbmdsModel that the
 * field initialisers take from Alaska. launchInAppUpgrade loads the inviting user's profile into
 * contact. Once that profile is YES and getContactDetails for the user is not YES, it passes the
 * invite id to NotificationStore.activatePending. getLargeIcon also reads the cached contact, so
 * it relies on launchInAppUpgrade having run first. Both intent builders produce the same back
 * stack, with the invite screen above MainActivity on the invites section, keyed by the hash of
 * the invite id.
 */
package com.IXTENO.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.TaskStackBuilder;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.PendingContactStatus;
import com.IXTENO.model.PendingContact;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.activities.ReceivedPendingInviteActivity;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageUtils;

final class InviteNotification extends AutoMonitor implements NotificationItem
{
  /**
   * Null until launchInAppUpgrade first runs, and replaced with a fresh lookup on each later run.
   */
  private ContactProfile contact;
  private final Context context = Alaska.getInstance();
  private final BbmdsModel dataStore = Alaska.getMessageModel();
  private final NotificationStore notifier;
  private final PendingContact invite;

  public InviteNotification(NotificationStore notifier, PendingContact invite)
  {
    this.notifier = notifier;
    this.invite = invite;
  }

  @Override
  public final String getTitle()
  {
    // contact is set only in launchInAppUpgrade, so this must run after it.
    return MessageTextFormatter.displayName(this.contact);
  }

  @Override
  public final String getMessage()
  {
    int messageResId;
    // An accepted invite shows the contact-added text. Any other status shows the invite text.
    if (this.invite.status == PendingContactStatus.Accepted)
      messageResId = R.string.contact_add_notification;
    else
      messageResId = R.string.invite_notification;
    return this.context.getString(messageResId);
  }

  @Override
  public final int getSmallIconResId()
  {
    // Returns -1 instead of a drawable id, as MessageNotification and SystemMessageNotification
    // also do.
    return -1;
  }

  @Override
  public final Bitmap getLargeIcon()
  {
    // getValue can be null while no avatar result is available, and then the default avatar is
    // used below. A found bitmap is scaled to the platform's large-icon size; the cast drops any
    // fractional pixel.
    ImageResult avatar = this.dataStore.getAvatar(this.contact.uri, this.contact.avatarHash).getValue();
    Bitmap icon = null;
    com.google.common.base.Optional<Bitmap> bitmap;
    if (avatar != null)
    {
      bitmap = ImageUtils.getBitmapResult(avatar);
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
    return this.invite.timestamp;
  }

  @Override
  public final PendingIntent getContentIntent()
  {
    Context appContext = this.context;
    String inviteId = this.invite.id;
    // Without an invite id there is nothing to key the PendingIntent on, so null is returned.
    if (inviteId == null)
      return null;
    Intent inviteIntent = new Intent(appContext, ReceivedPendingInviteActivity.class);
    inviteIntent.putExtra("pending_contact_id", inviteId);
    Intent mainIntent = new Intent(appContext, MainActivity.class);
    mainIntent.putExtra("active_section", R.id.slide_menu_item_main_invites);
    mainIntent.setAction("com.IXTENO.ui.activities.action.SECTION_CHANGED");
    // CLEAR_TOP removes any activities above an existing MainActivity, so it resumes on the
    // invites section.
    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
    stackBuilder.addNextIntent(mainIntent);
    // Adding order sets the back stack: MainActivity sits below the invite screen, so Back from
    // the invite lands on the invites list.
    stackBuilder.addNextIntent(inviteIntent);
    // The request code is the invite id's hash, so each invite gets its own PendingIntent.
    // FLAG_UPDATE_CURRENT replaces the extras of an existing matching one instead of creating
    // another.
    return stackBuilder.getPendingIntent(inviteId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Builds the same stack as getContentIntent, except that the invite screen's intent carries the
   * given action. A null action leaves that intent as getContentIntent builds it.
   */
  public final PendingIntent createActionIntent(String action)
  {
    Context appContext = this.context;
    String inviteId = this.invite.id;
    if (inviteId == null)
      return null;
    Intent inviteIntent = new Intent(appContext, ReceivedPendingInviteActivity.class);
    inviteIntent.putExtra("pending_contact_id", inviteId);
    inviteIntent.setAction(action);
    Intent mainIntent = new Intent(appContext, MainActivity.class);
    mainIntent.putExtra("active_section", R.id.slide_menu_item_main_invites);
    mainIntent.setAction("com.IXTENO.ui.activities.action.SECTION_CHANGED");
    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
    stackBuilder.addNextIntent(mainIntent);
    stackBuilder.addNextIntent(inviteIntent);
    return stackBuilder.getPendingIntent(inviteId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  @Override
  public final VibrationPolicy getVibrationPolicy()
  {
    return null;
  }

  @Override
  protected final boolean launchInAppUpgrade()
  {
    // Stays false, and the invite is not activated, while the user's profile is not YES or while
    // getContactDetails already reports YES.
    boolean bool = false;
    this.contact = this.dataStore.getUser(this.invite.userUri);
    if (this.contact.state != TriState.YES)
      return bool;
    if (this.dataStore.getContactDetails(this.invite.userUri) == TriState.YES)
      return bool;
    // Activation is keyed by the invite id, and only this path returns true.
    this.notifier.activatePending(this.invite.id);
    return true;
  }

  @Override
  public final int getSource()
  {
    // A fixed source value; the four item classes here return 2, 4, 8 and 12.
    return 2;
  }
}
