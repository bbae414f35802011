/*
 * Adapts android.util.Printer output to the app's verbose log, one log call per printed line.
 */
package com.IXTENO.ui;

import android.util.Printer;

import com.IXTENO.BbmLog;

final class EditTextLogPrinter implements Printer {
    final InlineImageEditText editText;

    EditTextLogPrinter(InlineImageEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void println(String x) {
        BbmLog.logVerbose(x);
    }
}
