/*
 * Builds a "groupPictureCommentAdd" message that pairs a comment message with the URI of the
 * picture it belongs to.
 */
package com.IXTENO.group;

public final class GroupPictureCommentAddRequest extends Request {
  public GroupPictureCommentAddRequest(String message, String pictureUri) {
    super("groupPictureCommentAdd");
    putParameter("message", message);
    putParameter("pictureUri", pictureUri);
  }
}
