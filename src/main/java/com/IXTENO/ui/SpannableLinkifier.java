/*
 * Converts text into a Spannable. The implementations here delegate to static helpers on
 * LinkifyTextView.
 */
package com.IXTENO.ui;

import android.text.Spannable;

interface SpannableLinkifier {
    Spannable linkify(CharSequence text);
}
