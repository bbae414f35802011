/*
 * Builds the same 640-pixel pin share image as the plain pin share, but shows the value of
 * getUserUri as its caption. The QR code and the share text still carry the pin. The image is
 * stored in the media store or, failing that, written to the external cache and scanned, with
 * SharePinWithTextScanListener opening the chooser. check returns false when either value is
 * blank.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.Condition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Creates a share intent with a QR code image containing the user's pin and pin name, plus text with the pin
 *
 */
final class SharePinWithTextTask implements Condition {

    /**
     * Used for resources and the chooser; SharePinWithTextScanListener reads it too.
     */
    final Activity activity;

    SharePinWithTextTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    final public boolean check() {
        boolean retVal;
        // Both this value and getUserUri must be non-blank, or check returns false without
        // building anything.
        String pin = Alaska.getMessageModel().getPersonalMessage();
        String pinName;
        if (StringUtil.isBlank(pin)) {
            retVal = false;
        } else if ((pinName = Alaska.getMessageModel().getUserUri()) == null || StringUtil.isBlank(pinName)) {
            retVal = false;
        } else  {
            final String pinFormatted = pin.toUpperCase(Locale.US);
            final Context context = Alaska.getInstance();
            View view = LayoutInflater.from(context).inflate(R.layout.view_pin_share, null);
            ((TextView) view.findViewById(R.id.view_pin_share_barcode_pin)).setText(pinName);
            ((ImageView) view.findViewById(R.id.view_pin_share_barcode_qr)).setImageBitmap(PinShareUtil.createPinQrCode(pin));
            // A parentless inflated view has no size until it is measured and laid out; EXACTLY
            // 640 fixes both sides.
            view.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(bitmap);
            view.draw(c);
            // A null result means the insert failed and selects the cache JPEG path.
            String bitmapLocation = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "share_my_pin", null);
            if (bitmapLocation == null) {
                // save to cache
                try {
                    // A file named after the pin, not pinName, replaces any earlier copy.
                    File file = new File(context.getExternalCacheDir(), pin + ".jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    FileOutputStream ostream = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, ostream);
                    } finally {
                        ostream.close();
                    }
                    // The chooser opens asynchronously from the listener, whose text uses the pin
                    // as read, not upper-cased.
                    MediaScannerConnection.scanFile(context,
                            new String[] { file.getPath() },
                            null,
                            new SharePinWithTextScanListener(this, pin));
                } catch (Exception e) {
                    // unexpected
                    BbmLog.logError(e);
                }
            } else {
                // Here the share text uses the upper-cased pin.
                final Uri imageUri = Uri.parse(bitmapLocation);
                final Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.putExtra(Intent.EXTRA_TEXT,
                        activity.getResources().getString(R.string.share_my_pin_text, pinFormatted));
                share.setType("image/jpeg");
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_my_pin_chooser_title)));
            }
            // The bitmap is no longer needed: the insert and the compression are done, and the
            // scan works on the file.
            bitmap.recycle();
            // True even if the fallback threw and was only logged.
            retVal = true;
        }
        return retVal;
    }
}
