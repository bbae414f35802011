/*
 * Builds a "groupQRCodeGet" message that asks for the QR code of one group.
 */
package com.IXTENO.group;

public final class GroupQrCodeGetRequest extends Request {
  GroupQrCodeGetRequest(String groupUri) {
    super("groupQRCodeGet");
    putParameter("groupUri", groupUri);
  }
}
