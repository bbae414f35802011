/*
 * Builds a "groupPictureResizeForUpload" message naming the group, the source picture path and a
 * temporary directory; only this package can construct it.
 */
package com.IXTENO.group;

public final class GroupPictureResizeForUploadRequest extends Request {
  GroupPictureResizeForUploadRequest(String groupUri, String picturePath, String tempDir) {
    super("groupPictureResizeForUpload");
    putParameter("groupUri", groupUri);
    putParameter("picturePath", picturePath);
    putParameter("tempDir", tempDir);
  }
}
