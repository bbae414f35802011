/*
 * Turns a tapped suggestion into a broadcast recipient, using the URI taken from its MediaLink. It
 * then empties the input field and resets searchText, so the suggestion query starts over from
 * nothing.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.MediaLink;

/**
 * Click listener for the list of suggested contacts
 */
final class BroadcastListItemClickListener implements AdapterView.OnItemClickListener {

    final BroadcastActivity activity;

    BroadcastListItemClickListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BbmLog.logGestureEvent("mListOnItemClickListener onItemClick", BroadcastActivity.class);
        MediaLink item = (MediaLink) activity.suggestionAdapter.getItem(position);
        String uri = item.uri;
        activity.addRecipient(uri);
        activity.inputField.setText(activity.getResources().getString(R.string.blank));
        activity.searchText.set("");
    }
}
