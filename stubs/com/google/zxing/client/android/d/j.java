// Stand-in for the result handler of ZXing's Barcode Scanner app (not served): gives a decoded
// result's text.
package com.google.zxing.client.android.d;

import com.google.zxing.Result;

public class j {
    private final Result result;

    public j(Result result) {
        this.result = result;
    }

    /** The decoded text. */
    public CharSequence b() {
        return result.getText();
    }
}
