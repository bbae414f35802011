// Stand-in for the dialog listener of ZXing's Barcode Scanner app (not served) that closes the
// scanner screen when its error dialog is confirmed or cancelled.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.DialogInterface;

public final class j implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private final Activity activity;

    public j(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
