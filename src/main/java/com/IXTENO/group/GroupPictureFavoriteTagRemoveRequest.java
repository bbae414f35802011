/*
 * Builds a "groupPictureFavoriteTagRemove" message whose only parameter is the URI of the picture.
 */
package com.IXTENO.group;

public final class GroupPictureFavoriteTagRemoveRequest extends Request {
  public GroupPictureFavoriteTagRemoveRequest(String pictureUri) {
    super("groupPictureFavoriteTagRemove");
    putParameter("pictureUri", pictureUri);
  }
}
