/*
 * Runs when the channel name field loses focus. It reapplies the edit background and padding, and
 * puts back fragment.channelName if the text is blank.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

import com.IXTENO.R;
import com.IXTENO.util.StringUtil;

final class ChannelNameFocusListener implements OnFocusChangeListener {
    final ChannelDetailsFragment fragment;

    ChannelNameFocusListener(ChannelDetailsFragment channeldetailsfragment) {
        super();
        this.fragment = channeldetailsfragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            EditText edittext = (EditText) view;
            edittext.setBackgroundResource(R.drawable.edit_background);
            // Padding is set after the background, because setBackgroundResource can replace the
            // view's padding with the drawable's own.
            edittext.setPadding(15, 15, 15, 15);
            // Restore the previous name when the field was left blank
            if (StringUtil.isBlank(((EditText) view).getText().toString())) {
                edittext.setText(this.fragment.channelName);
            }
        }
    }
}
