/*
 * Builds a "groupStickerSend" message from a sticker id, its alternative text and the URI of the
 * conversation's messages.
 */
package com.IXTENO.group;

public final class GroupStickerSendRequest extends Request {
  public GroupStickerSendRequest(String alternativeText, String conversationMessagesUri,
      String stickerId) {
    super("groupStickerSend");
    putParameter("alternativeText", alternativeText);
    putParameter("conversationMessagesUri", conversationMessagesUri);
    putParameter("stickerId", stickerId);
  }
}
