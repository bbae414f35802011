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
 * Builds the PendingIntents that notifications open. Flag 67108864 is
 * Intent.FLAG_ACTIVITY_CLEAR_TOP.
 */
public final class NotificationIntents
{
  public static PendingIntent createGroupPictureIntent(Context paramContext, String paramString1, String paramString2)
  {
    // If either uri is missing there is no intent, and callers get null.
    if ((paramString1 == null) || (paramString2 == null))
      return null;
    Intent localIntent1 = new Intent(paramContext, GroupPictureCommentsActivity.class);
    // Only the comments screen receives the picture uri; the other screens need just the group.
    localIntent1.putExtra("groupUri", paramString1);
    localIntent1.putExtra("pictureUri", paramString2);
    localIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Intent localIntent2 = new Intent(paramContext, GroupPictureActivity.class);
    localIntent2.putExtra("groupUri", paramString1);
    localIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Intent localIntent3 = new Intent(paramContext, GroupLobbyActivity.class);
    localIntent3.putExtra("groupUri", paramString1);
    localIntent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Intent localIntent4 = new Intent(paramContext, MainActivity.class);
    localIntent4.putExtra("active_section", R.id.slide_menu_item_main_groups);
    localIntent4.setAction("com.IXTENO.ui.activities.action.SECTION_CHANGED");
    localIntent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Intents are added in order from the groups section down to the comments screen, which is
    // added last.
    TaskStackBuilder localTaskStackBuilder = TaskStackBuilder.create(paramContext);
    localTaskStackBuilder.addNextIntent(localIntent4);
    localTaskStackBuilder.addNextIntent(localIntent3);
    localTaskStackBuilder.addNextIntent(localIntent2);
    localTaskStackBuilder.addNextIntent(localIntent1);
    return localTaskStackBuilder.getPendingIntent(paramString2.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public static PendingIntent createCallIntent(Context paramContext, String paramString)
  {
    // A null user uri yields a null intent.
    if (paramString == null)
      return null;
    Intent localIntent = new Intent(paramContext, InCallActivity.class);
    localIntent.putExtra("user_uri", paramString);
    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return PendingIntent.getActivity(paramContext, 0, localIntent, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  public static PendingIntent createConversationIntent(Context paramContext, String paramString)
  {
    if (paramString == null)
      return null;
    Intent localIntent1 = new Intent(paramContext, ConversationActivity.class);
    localIntent1.putExtra("conversation_uri", paramString);
    localIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Intent localIntent2 = new Intent(paramContext, MainActivity.class);
    localIntent2.putExtra("active_section", R.id.slide_menu_item_main_chats);
    localIntent2.setAction("com.IXTENO.ui.activities.action.SECTION_CHANGED");
    localIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    TaskStackBuilder localTaskStackBuilder = TaskStackBuilder.create(paramContext);
    localTaskStackBuilder.addNextIntent(localIntent2);
    localTaskStackBuilder.addNextIntent(localIntent1);
    return localTaskStackBuilder.getPendingIntent(paramString.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  static PendingIntent createSectionIntent(Context paramContext, int paramInt)
  {
    Intent localIntent = new Intent(paramContext, MainActivity.class);
    localIntent.putExtra("active_section", paramInt);
    localIntent.setAction("com.IXTENO.ui.activities.action.SECTION_CHANGED");
    localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Uses request code 0 with FLAG_CANCEL_CURRENT. Pending intents match without comparing
    // extras, so a new section intent cancels the earlier one and only the latest section is kept.
    return PendingIntent.getActivity(paramContext, 0, localIntent, PendingIntent.FLAG_CANCEL_CURRENT);
  }
}
