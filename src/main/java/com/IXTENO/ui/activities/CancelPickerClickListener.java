/*
 * Handles the picker's negative header button by opening the conversation named in the picker's
 * static conversationUri and then setting the picker's result to cancelled.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class CancelPickerClickListener implements View.OnClickListener {
  final FilePickerActivity activity;
  CancelPickerClickListener(FilePickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    BbmLog.logWarningMessage("headerActionBar Negative Button Clicked",FilePickerActivity.class);
    Intent goToChatActivity=new Intent(activity, ConversationActivity.class);
    // If that conversation screen is already in the task, CLEAR_TOP removes the activities above
    // it, the picker among them.
    goToChatActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    goToChatActivity.putExtra("conversation_uri",FilePickerActivity.conversationUri);
    activity.startActivity(goToChatActivity);
    activity.setResult(Activity.RESULT_CANCELED);
  }
}
