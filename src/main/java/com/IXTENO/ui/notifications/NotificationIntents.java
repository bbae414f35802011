/*
 * The conversation and group-picture builders use TaskStackBuilder, so the target screen opens
 * above MainActivity set to the matching section. Each of them keys its PendingIntent on a URI's
 * hash with FLAG_UPDATE_CURRENT. The call and section builders make a single-activity
 * PendingIntent with request code 0 and FLAG_CANCEL_CURRENT. Every builder except
 * createSectionIntent returns null when a required URI is null.
 */
package com.IXTENO.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import com.IXTENO.R;
import com.IXTENO.ui.activities.ConversationActivity;
import com.IXTENO.ui.activities.GroupLobbyActivity;
import com.IXTENO.ui.activities.GroupPictureActivity;
import com.IXTENO.ui.activities.GroupPictureCommentsActivity;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.voice.activities.InCallActivity;

/**
 * Builds the PendingIntents that notifications open.
 */
public final class NotificationIntents
{
  /**
   * Returns null if either URI is null. The back stack, bottom to top, is MainActivity on the
   * groups section, the group lobby, the group picture, then its comments, and Back walks down
   * that order.
   */
  public static PendingIntent createGroupPictureIntent(Context context, String groupUri, String pictureUri)
  {
    if ((groupUri == null) || (pictureUri == null))
      return null;
    Intent commentsIntent = new Intent(context, GroupPictureCommentsActivity.class);
    commentsIntent.putExtra("groupUri", groupUri);
    commentsIntent.putExtra("pictureUri", pictureUri);
    commentsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Intent pictureIntent = new Intent(context, GroupPictureActivity.class);
    pictureIntent.putExtra("groupUri", groupUri);
    pictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Intent lobbyIntent = new Intent(context, GroupLobbyActivity.class);
    lobbyIntent.putExtra("groupUri", groupUri);
    lobbyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Intent mainIntent = new Intent(context, MainActivity.class);
    mainIntent.putExtra("active_section", R.id.slide_menu_item_main_groups);
    mainIntent.setAction("com.IXTENO.ui.activities.action.SECTION_CHANGED");
    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    stackBuilder.addNextIntent(mainIntent);
    stackBuilder.addNextIntent(lobbyIntent);
    stackBuilder.addNextIntent(pictureIntent);
    stackBuilder.addNextIntent(commentsIntent);
    // Keyed by the picture URI's hash, so different pictures get separate PendingIntents, and a
    // repeat for the same picture updates its extras in place.
    return stackBuilder.getPendingIntent(pictureUri.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public static PendingIntent createCallIntent(Context context, String userUri)
  {
    if (userUri == null)
      return null;
    Intent intent = new Intent(context, InCallActivity.class);
    intent.putExtra("user_uri", userUri);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // NEW_TASK together with CLEAR_TASK starts the call screen in a task cleared of whatever it
    // held before.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Every call intent has request code 0 and the same component. FLAG_CANCEL_CURRENT therefore
    // cancels any previously issued one, and only the newest user URI stays valid.
    return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  public static PendingIntent createConversationIntent(Context context, String conversationUri)
  {
    if (conversationUri == null)
      return null;
    Intent conversationIntent = new Intent(context, ConversationActivity.class);
    conversationIntent.putExtra("conversation_uri", conversationUri);
    conversationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Intent mainIntent = new Intent(context, MainActivity.class);
    mainIntent.putExtra("active_section", R.id.slide_menu_item_main_chats);
    mainIntent.setAction("com.IXTENO.ui.activities.action.SECTION_CHANGED");
    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    stackBuilder.addNextIntent(mainIntent);
    stackBuilder.addNextIntent(conversationIntent);
    // Keyed by the conversation URI's hash, so each conversation keeps its own PendingIntent,
    // opened above MainActivity on the chats section.
    return stackBuilder.getPendingIntent(conversationUri.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Every section intent has request code 0 and the same action, so a new one cancels the previous
   * one even when sectionId differs.
   */
  static PendingIntent createSectionIntent(Context context, int sectionId)
  {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("active_section", sectionId);
    intent.setAction("com.IXTENO.ui.activities.action.SECTION_CHANGED");
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
  }
}
