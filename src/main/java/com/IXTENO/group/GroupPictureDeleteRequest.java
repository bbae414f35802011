/*
 * Builds a "groupPictureDelete" message for one picture URI and passes the localOnly flag through
 * unchanged.
 */
package com.IXTENO.group;

public final class GroupPictureDeleteRequest extends Request {
  public GroupPictureDeleteRequest(boolean localOnly, String pictureUri) {
    super("groupPictureDelete");
    putParameter("localOnly", localOnly);
    putParameter("pictureUri", pictureUri);
  }
}
