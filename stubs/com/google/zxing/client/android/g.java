// Stand-in for the decode-format helper of ZXing's Barcode Scanner app (not served): which barcode
// formats a scan request asks for. Written from the app's calls.
package com.google.zxing.client.android;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

public final class g {
    /** The QR code format alone. */
    public static final Set<BarcodeFormat> a = EnumSet.of(BarcodeFormat.QR_CODE);

    private g() {
    }

    /** The formats named in the intent's SCAN_FORMATS extra (comma separated), or null for any. */
    public static Collection<BarcodeFormat> a(Intent intent) {
        return parse(intent.getStringExtra("SCAN_FORMATS"));
    }

    /** The formats named in the link's SCAN_FORMATS parameter (comma separated), or null for any. */
    public static Collection<BarcodeFormat> a(Uri uri) {
        return parse(uri.getQueryParameter("SCAN_FORMATS"));
    }

    private static Collection<BarcodeFormat> parse(String names) {
        if (names == null || names.length() == 0) {
            return null;
        }
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (String name : names.split(",")) {
            try {
                formats.add(BarcodeFormat.valueOf(name.trim()));
            } catch (IllegalArgumentException e) {
                // an unknown name is left out
            }
        }
        return formats.isEmpty() ? null : formats;
    }
}
