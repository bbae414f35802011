/*
 * Adapts SpannableLinkifier to LinkifyTextView's HTML spannable creation, passing the held view
 * and the text to that static helper.
 */
package com.IXTENO.ui;

import android.text.Spannable;

final class LinkifyAdapter implements SpannableLinkifier {

	final LinkifyTextView view;

	LinkifyAdapter(LinkifyTextView view) {
		this.view = view;
	}

	@Override
	public final Spannable linkify(CharSequence text) {
    	return LinkifyTextView.callSuperCreateHtmlSpannable(view, text);
	}
}
