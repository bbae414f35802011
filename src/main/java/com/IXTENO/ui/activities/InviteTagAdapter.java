/*
 * Renders the recipient tags of the broadcast To field from a Value of recipient URIs. newView
 * inflates a tag and stores a holder in it. bindView sets the name and marks the tag activated
 * when it equals messageValue. Only that selected tag shows a delete button, which is wired to
 * remove its recipient.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.async.Value;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.util.ToastUtil;

/**
 * List adapter for the tags in the "To" field
 *
 */
public final class InviteTagAdapter extends CachedIdListAdapter {

    private final LayoutInflater inflater;
    final BroadcastActivity activity;

    public InviteTagAdapter(BroadcastActivity activity, Value value, Context context) {
        super(value);
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void bindView(View view, Object item) {
        String recipient = (String) item;
        InviteTagViewHolder viewHolder = (InviteTagViewHolder) view.getTag();
        ContactProfile contactProfile = activity.dataManager.getUser(recipient);

        // At most one tag can be selected at a time, because messageValue holds a single
        // recipient.
        boolean selected = recipient.equals(activity.messageValue.getValue());
        view.setActivated(selected);

        viewHolder.nameView.setText(contactProfile.displayName);

        // Truncation is checked only for the selected tag. The check runs after the name is set,
        // using activity.paint and a margin read from resources.
        boolean textTruncated = selected && ToastUtil.isTextTruncated(activity.paint, viewHolder.nameView,
                activity.getResources().getDimensionPixelSize(R.dimen.invite_tag_text_truncate_margin));

        int rightPadding = 0;
        // Unselected or untruncated tags get 0 padding on each bind, so padding left over from an
        // earlier selected state is cleared.
        if (textTruncated) {
            // Add padding to the right of the text when it is selected and truncated
            rightPadding = activity.getResources().getDimensionPixelSize(
                    R.dimen.invite_tag_text_activated_right_padding);
        }

        viewHolder.nameView.setPadding(0, 0, rightPadding, 0);

        viewHolder.deleteButton.setVisibility(selected ? View.VISIBLE : View.GONE);
        // A new listener is attached on every bind, capturing this row's recipient and holder, so
        // the delete action removes the correct entry.
        viewHolder.deleteButton.setOnClickListener(new InviteTagDeleteClickListener(this,
                viewHolder,
                recipient));
    }

    @Override
    public final View newView(int position, View convertView, ViewGroup parent) {
        InviteTagViewHolder viewHolder = new InviteTagViewHolder(this);
        convertView = inflater.inflate(R.layout.list_invite_tag, parent, false);
        viewHolder.nameView = (TextView) convertView.findViewById(R.id.list_invite_target_name);
        viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.list_invite_target_delete);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public final Object onItemClicked(Object item) {
        return (String) item;
    }

}
