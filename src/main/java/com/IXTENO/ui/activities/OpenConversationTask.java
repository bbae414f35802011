/*
 * Opens a conversation screen once a future yields the conversation URI. run reads the URI and
 * logs which user it came from. It then builds an intent for ConversationActivity with the URI and
 * optional context extras, and starts it. Any exception, including one from a failed future, is
 * logged, and no screen opens.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.IXTENO.BbmLog;

final class OpenConversationTask implements Runnable {
  final SponsoredAdActivity activity;
  final com.google.common.util.concurrent.ListenableFuture future;
  final String userUri;
  final String userPin;
  final String contentId;

  OpenConversationTask(SponsoredAdActivity activity, com.google.common.util.concurrent.ListenableFuture future,
      String userUri, String userPin, String contentId) {
    this.activity = activity;
    this.future = future;
    this.userUri = userUri;
    this.userPin = userPin;
    this.contentId = contentId;
  }

  @Override
  public void run() {
    try {
      // get() waits for the future to finish; a failed or cancelled future throws here and the
      // catch below logs it.
      String conversationUri = (String) future.get();
      // The log tests for null while the extras below test for empty: with userUri "" and userPin
      // "123", the log names the uri but the intent carries contextUserPin.
      if (userUri != null) {
        BbmLog.logInfoMessage("Starting chat with user uri %s -> conversation uri %s",
               userUri, conversationUri);
      } else if (userPin != null) {
        BbmLog.logInfoMessage("Starting chat with user pin %s -> conversation uri %s",
               userPin, conversationUri);
      }

      Intent i = new Intent(activity, ConversationActivity.class);
      i.putExtra("conversation_uri", conversationUri);
      if (!TextUtils.isEmpty(contentId)) {
        i.putExtra("contextContentId", contentId);
      }
      // The URI wins over the PIN, and the share-ad content type is set only when one of them is
      // present.
      if (!TextUtils.isEmpty(userUri)) {
        i.putExtra("contextUserUri", userUri);
        i.putExtra("contextContentType", "contextContentType_shareAd");
      } else if (!TextUtils.isEmpty(userPin)) {
        i.putExtra("contextUserPin", userPin);
        i.putExtra("contextContentType", "contextContentType_shareAd");
      }
      activity.startActivity(i);
      BbmLog.logPerformance("open", "Conversation");
    } catch (Exception e) {
      BbmLog.logError(e);
    }
  }

}
