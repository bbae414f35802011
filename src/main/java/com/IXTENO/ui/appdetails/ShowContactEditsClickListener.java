/*
 * Puts the read-only contact section into edit mode. The edit button, the phone, email and website
 * rows and their dividers all hide, and the matching labels and text fields show.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.view.View.OnClickListener;

import com.IXTENO.R;

final class ShowContactEditsClickListener implements OnClickListener {
    final ChannelDetailsFragment fragment;
    final View editButton;

    ShowContactEditsClickListener(ChannelDetailsFragment channeldetailsfragment, View view1) {
        super();
        this.fragment = channeldetailsfragment;
        editButton = view1;
    }

    @Override
    public final void onClick(View view) {
        // The button hides itself, and nothing in this listener brings the read-only rows back.
        editButton.setVisibility(View.GONE);
        this.fragment.rootView.findViewById(R.id.phone_section).setVisibility(View.GONE);
        this.fragment.rootView.findViewById(R.id.phone_divider).setVisibility(View.GONE);
        this.fragment.rootView.findViewById(R.id.email_section).setVisibility(View.GONE);
        this.fragment.rootView.findViewById(R.id.email_divider).setVisibility(View.GONE);
        this.fragment.rootView.findViewById(R.id.website_section).setVisibility(View.GONE);
        this.fragment.rootView.findViewById(R.id.website_divider).setVisibility(View.GONE);
        // Showing these fields matters beyond looks: ChannelSaveTask sends phone, email and
        // website only while their fields are visible.
        this.fragment.rootView.findViewById(R.id.phone_edit_label).setVisibility(View.VISIBLE);
        this.fragment.rootView.findViewById(R.id.phone_edit_text).setVisibility(View.VISIBLE);
        this.fragment.rootView.findViewById(R.id.email_edit_label).setVisibility(View.VISIBLE);
        this.fragment.rootView.findViewById(R.id.email_edit_text).setVisibility(View.VISIBLE);
        this.fragment.rootView.findViewById(R.id.website_edit_label).setVisibility(View.VISIBLE);
        this.fragment.rootView.findViewById(R.id.website_edit_text).setVisibility(View.VISIBLE);
    }
}
