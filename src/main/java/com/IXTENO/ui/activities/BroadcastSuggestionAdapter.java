/*
 * Renders contact suggestions for the broadcast screen on top of CachedIdListAdapter, which is
 * built from a Value of MediaLink entries. newView inflates a row and stores a view holder in its
 * tag. bindView reads that holder back and shows the display name of the user looked up by the
 * link's URI. onItemClicked reduces an item to that same URI.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.MediaLink;
import com.IXTENO.async.Value;
import com.IXTENO.ui.CachedIdListAdapter;

/**
 * List adapter for the list of suggested contacts
 */
public final class BroadcastSuggestionAdapter extends CachedIdListAdapter {

    private final LayoutInflater inflater;
    final BroadcastActivity activity;

    /**
     * Constructor
     *
     * @param value The value holding the list entries
     */
    public BroadcastSuggestionAdapter(BroadcastActivity activity, Value value, Context context) {
        super(value);
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void bindView(View view, Object item) {
        MediaLink mediaLink = (MediaLink) item;
        // The cast assumes the row was built by newView, because newView is where the holder gets
        // attached as the tag.
        BroadcastSuggestionViewHolder viewHolder = (BroadcastSuggestionViewHolder) view.getTag();
        ContactProfile profile = activity.dataManager.getUser(mediaLink.uri);
        viewHolder.nameView.setText(profile.displayName);
    }

    @Override
    public final View newView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; the incoming convertView is overwritten, not
        // reused.
        BroadcastSuggestionViewHolder viewHolder = new BroadcastSuggestionViewHolder(this);
        convertView = inflater.inflate(R.layout.list_item_broadcast_suggestion, parent, false);
        viewHolder.root = (RelativeLayout) convertView.findViewById(R.id.list_item_broadcast_suggestion_root);
        viewHolder.nameView = (TextView) convertView.findViewById(R.id.list_item_broadcast_suggestion_name);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public final Object onItemClicked(Object item) {
        MediaLink mediaLink = (MediaLink) item;
        return mediaLink.uri;
    }

}
