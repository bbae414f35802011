/*
 * Builds a "groupPictureFavoriteTagAdd" message for a picture URI; an optional message can be
 * chained on afterwards.
 */
package com.IXTENO.group;

public final class GroupPictureFavoriteTagAddRequest extends Request {
  public GroupPictureFavoriteTagAddRequest(String pictureUri) {
    super("groupPictureFavoriteTagAdd");
    putParameter("pictureUri", pictureUri);
  }

  /**
   * Returns the same instance so it chains after the constructor; calling it again replaces the
   * stored message.
   */
  public final GroupPictureFavoriteTagAddRequest setMessage(String message) {
    putParameter("message", message);
    return this;
  }
}
