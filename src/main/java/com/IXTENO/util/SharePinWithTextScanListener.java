package com.IXTENO.util;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.IXTENO.R;

/**
 *
 * Listener for Android MediaStore to feed to the {@code MediaScannerConnection}
 * that will add the image to the user's media store. Necessary in order to gain a
 * URI for the image to be sent to the chooser.
 */
final class SharePinWithTextScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final SharePinWithTextTask owner;
    final String pin;

    SharePinWithTextScanListener(SharePinWithTextTask owner, String pin) {
        this.owner = owner;
        this.pin = pin;
    }

    @Override
    final public void onScanCompleted(String path, Uri uri) {
        // Runs when the scan finishes, after check has returned. The uri is null when the scan
        // failed and goes into the intent as is.
        Activity activity = owner.activity;
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT,
                activity.getResources().getString(R.string.share_my_pin_text, pin));
        share.setType("image/jpeg");
        // Needs owner.activity to still be able to start activities when the callback arrives.
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_my_pin_chooser_title)));
    }
}
