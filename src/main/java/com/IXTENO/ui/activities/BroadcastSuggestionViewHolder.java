/*
 * Holds the views of one suggestion row; BroadcastSuggestionAdapter.newView fills them in and
 * stores the holder as the row's tag.
 */
package com.IXTENO.ui.activities;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class BroadcastSuggestionViewHolder {
    final BroadcastSuggestionAdapter adapter;

    RelativeLayout root;
    TextView nameView;

    BroadcastSuggestionViewHolder(BroadcastSuggestionAdapter adapter) {
        this.adapter = adapter;
    }
}
