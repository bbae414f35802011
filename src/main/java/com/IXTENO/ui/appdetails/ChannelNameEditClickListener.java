/*
 * Replaces the channel name overlay with an editable field that holds the current name, limited to
 * 64 characters.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.IXTENO.R;
import com.IXTENO.ui.EditTextLimiter;

final class ChannelNameEditClickListener implements OnClickListener {
    final ChannelDetailsFragment fragment;
    final String name;

    ChannelNameEditClickListener(ChannelDetailsFragment channeldetailsfragment, String channelName) {
        super();
        this.fragment = channeldetailsfragment;
        name = channelName;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.rootView.findViewById(R.id.channel_name_overlay).setVisibility(View.GONE);
        EditText edittext = (EditText) this.fragment.rootView.findViewById(R.id.channel_name_editable);
        EditTextLimiter.setMaxLength(edittext, 64);
        // Stored on the fragment so ChannelNameFocusListener can put it back if the field is left
        // blank.
        this.fragment.channelName = name;
        edittext.setVisibility(View.VISIBLE);
        edittext.setText(name);
        edittext.setBackgroundResource(R.drawable.edit_background);
        edittext.setPadding(15, 15, 15, 15);
        // The focus listener is attached only here, so blank-name restoring applies only once
        // editing has started.
        edittext.setOnFocusChangeListener(this.fragment.focusListener);
    }
}
