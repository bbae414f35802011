package com.IXTENO.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.IXTENO.BbmLog;
import com.IXTENO.async.AutoMonitor;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class PinShareUtil {

    //--------------------------------------------------------------------------
    // Static Methods - Public Interface
    /**
     * Start a share of my pin with text action.
     * @param activity the originating UI activity
     */
    public static void sharePinWithText(Activity activity) {
        AutoMonitor.start(new SharePinWithTextTask(activity));
    }

    /**
     *  Start a share of my pin with image action
     */
    public static void sharePin(Activity activity) {
        AutoMonitor.start(new SharePinTask(activity));
    }

    /**
     * Master method for creating a QRCode for the user's PIN
     *
     * @param pin code to encode
     * @return Bitmap in RGB_565 format, or null if encoding failed
     */
    static Bitmap createPinQrCode(String pin) {
        // Builds eight hex characters from four random values, placed between two copies of the
        // pin.
        String hexValuePrefix = "";
        for (int count = 1; count <= 4; count++)
        {
            // j lies in 16..255, so each pass gives exactly two hex digits. For example, 171 gives
            // "AB" (171 = 10*16 + 11).
            int j = (int) (Math.random() * 240 + 16);

            String returnHexValue = "";
            if (j==0){
                returnHexValue = "0";
            }
            else {
                while (j > 0) {
                    final String map = "0123456789ABCDEF";
                    int rem = j % 16;
                    returnHexValue = map.charAt(rem) + returnHexValue;
                    j = j/16;
                }
            }
            hexValuePrefix += returnHexValue;
        }

        // For example, "bbm:" + pin + "1FA0C87E" + pin.
        String url = "bbm:"+pin+hexValuePrefix+pin;
        Bitmap bitmap = null;
        try {
            // The matrix can be larger than the requested 415x415, so the bitmap size comes from
            // the matrix.
            BitMatrix result = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 415, 415);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // RGB_565 uses two bytes per pixel, so 415x415 takes 344,450 bytes.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        } catch (WriterException e) {
            // unexpected
            BbmLog.logError(e);
        }

        return bitmap;
    }
}
