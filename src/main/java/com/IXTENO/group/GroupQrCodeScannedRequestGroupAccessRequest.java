/*
 * Builds a "groupQRCodeScannedRequestGroupAccess" message that pairs the scanned QR code string
 * with the given cookie.
 */
package com.IXTENO.group;

public final class GroupQrCodeScannedRequestGroupAccessRequest extends Request {
  public GroupQrCodeScannedRequestGroupAccessRequest(String cookie, String qrcode) {
    super("groupQRCodeScannedRequestGroupAccess");
    putParameter("cookie", cookie);
    putParameter("qrcode", qrcode);
  }
}
