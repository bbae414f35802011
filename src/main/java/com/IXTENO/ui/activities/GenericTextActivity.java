/*
 * Shows the custom PIN terms text, rendered from HTML, above a footer whose back action is handled
 * by a close listener and whose overflow is turned off.
 */
package com.IXTENO.ui.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.ui.FooterActionBar;

public final class GenericTextActivity extends BaseActivity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_guidlines);
        TextView txtGuidlines = (TextView) findViewById(R.id.gudlines_text);
        // Html.fromHtml turns the string's markup into styled spans, so the TextView shows
        // formatting rather than raw tags.
        Spanned spnCustomGuidlines = Html.fromHtml(getString(R.string.custom_pin_terms_conditions));
        txtGuidlines.setText(spnCustomGuidlines);
        FooterActionBar footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.setBackActionEnabled(true);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(new GenericTextCloseListener(this));
    }
}
