/*
 * Dialog button listener that does nothing; the alert dialog still closes itself after the click.
 */
package com.IXTENO.util;

import android.content.DialogInterface;

final class DialogNoOpListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Nothing to do
        }
 }
