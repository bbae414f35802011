/*
 * Builds a "groupPersonalQRCodeDisplayed" message holding the displayed flag and, when set through
 * the chainable setter, the QR code string.
 */
package com.IXTENO.group;

public final class GroupPersonalQrCodeDisplayedRequest extends Request {
  GroupPersonalQrCodeDisplayedRequest(boolean displayed) {
    super("groupPersonalQRCodeDisplayed");
    putParameter("displayed", displayed);
  }

  public final GroupPersonalQrCodeDisplayedRequest setQrcode(String qrcode) {
    putParameter("qrcode", qrcode);
    return this;
  }
}
