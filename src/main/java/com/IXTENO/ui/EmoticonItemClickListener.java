package com.IXTENO.ui;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;

/**
 * Listens to clicks on individual emoticons for sending out to the conversation.
 *
 */
final class EmoticonItemClickListener implements AdapterView.OnItemClickListener {

    final EmoticonPicker picker;

    EmoticonItemClickListener(final EmoticonPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener the click is ignored and is not logged.
        if (picker.listener != null) {
            BbmLog.logGestureEvent("Emoticon Clicked", EmoticonPicker.class);
            // The grid position maps through indexToPosition to an emoticon, and that emoticon's
            // fallbackText is sent.
            picker.listener.onSelected(picker.emoticons.get(picker.indexToPosition.get(position)).fallbackText);
        }
    }
}
