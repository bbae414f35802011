/*
 * Handles notification broadcasts for calls and quick replies. The intent action picks hang-up,
 * mute toggle, answer or decline on the CallManager instance. Separately, any remote-input text
 * under remoteInputVoice is paired with the conversationUri extra into a text-message request,
 * which is passed to the message model's evict method. Both steps run on every intent, so one
 * intent can cause a call action and a reply.
 */
package com.IXTENO.ui.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.call.CallManager;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.TextMessageCommand;
import com.google.common.collect.Lists;

public class MediaServiceChangeReceiver extends BroadcastReceiver {
  public MediaServiceChangeReceiver() {
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    // Get the results sent by the text intent
    Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);


    if ("com.IXTENO.endcall".equals(intent.getAction())) {
      CallManager.getInstance(context).hangUp();
    } else if ("com.IXTENO.mutetoggle".equals(intent.getAction())) {
      CallManager.getInstance(context).toggleMute();
    } else if ("com.IXTENO.accept".equals(intent.getAction())) {
      CallManager.getInstance(context).answerCall();
    } else if ("com.IXTENO.reject".equals(intent.getAction())) {
      CallManager.getInstance(context).declineCall();
    }

    // remoteInput is null when the intent carries no remote-input results, which skips this step
    // whatever the action.
    if (remoteInput != null && intent != null) {
      CharSequence quickReplyMessage = remoteInput.getCharSequence("remoteInputVoice");
      String convId = intent.getStringExtra("conversationUri");
      // An empty reply or a missing conversation id ends handling before any request is built.
      if (TextUtils.isEmpty(quickReplyMessage) || TextUtils.isEmpty(convId)) {
        return;
      }
      String messageText = quickReplyMessage.toString();

      DataStore dataStore = Alaska.getMessageModel();
      TextMessageCommand request =
          NoOpRequest.textMessage(messageText, Lists.newArrayList(new String[]{convId}));
      dataStore.evict(request);
    }
  }
}
