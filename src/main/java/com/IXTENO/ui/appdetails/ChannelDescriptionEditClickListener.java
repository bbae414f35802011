/*
 * Switches the channel description from its read-only label to an editable field. The label and
 * edit button hide, and the field shows with the description captured at construction. The field
 * then takes focus and the soft keyboard opens on it.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.ui.EditTextLimiter;

final class ChannelDescriptionEditClickListener implements OnClickListener {
    final ChannelDetailsFragment fragment;
    final TextView label;
    final Button editButton;
    final String description;

    ChannelDescriptionEditClickListener(ChannelDetailsFragment channeldetailsfragment, TextView textview, Button button, String channelDescription) {
        super();
        this.fragment = channeldetailsfragment;
        label = textview;
        editButton = button;
        description = channelDescription;
    }

    @Override
    public final void onClick(View view) {
        label.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        EditText edittext = (EditText) this.fragment.rootView.findViewById(R.id.channel_description_editable);
        // Caps input at 128 characters. ChannelSaveTask only sends the description while this
        // field is visible.
        EditTextLimiter.setMaxLength(edittext, 128);
        edittext.setVisibility(View.VISIBLE);
        // Uses the text captured when the listener was built, not any later value of the channel.
        edittext.setText(description);
        edittext.setBackgroundResource(R.drawable.edit_background);
        edittext.setPadding(15, 15, 15, 15);
        // The field takes focus before showSoftInput so that the keyboard opens on it.
        edittext.requestFocus();
        ((InputMethodManager) this.fragment.channelActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edittext, 0);
    }
}
