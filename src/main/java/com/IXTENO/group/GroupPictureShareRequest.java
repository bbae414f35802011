/*
 * Builds a "groupPictureShare" message. The package-private constructor stores the required group
 * URI and picture path. Four optional setters add the alternate text, caption, conversation URI
 * and thumbnail path. Each setter returns the same instance, so a caller can chain any subset of
 * them in any order.
 */
package com.IXTENO.group;

public final class GroupPictureShareRequest extends Request {
  GroupPictureShareRequest(String groupUri, String picturePath) {
    super("groupPictureShare");
    putParameter("groupUri", groupUri);
    putParameter("picturePath", picturePath);
  }

  /**
   * Each put goes through the shared parameter helper, so a JSON conversion failure surfaces as a
   * WrappedException.
   */
  public final GroupPictureShareRequest setAlternateText(String alternateText) {
    putParameter("alternateText", alternateText);
    return this;
  }

  public final GroupPictureShareRequest setCaption(String caption) {
    putParameter("caption", caption);
    return this;
  }

  public final GroupPictureShareRequest setConversationUri(String conversationUri) {
    putParameter("conversationUri", conversationUri);
    return this;
  }

  public final GroupPictureShareRequest setPicturePathThumbnail(String picturePathThumbnail) {
    putParameter("picturePathThumbnail", picturePathThumbnail);
    return this;
  }
}
