/*
 * Shows the activity's sources list as rows, one icon and label per AttachOption. Count and items
 * are read from activity.sources on every call, so the rows follow that list as it stands when the
 * view asks. Rows are recycled through an AttachViewHolder kept in each row's tag.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.IXTENO.R;

final class AttachOptionAdapter extends BaseAdapter implements ListAdapter {
    final ProfileIconSourceActivity activity;
    private final LayoutInflater inflater;

    @Override
    public final Object getItem(int position) {
        return getOption(position);
    }

    public AttachOptionAdapter(ProfileIconSourceActivity profileIconSourceActivity, Context context) {
        this.activity = profileIconSourceActivity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        AttachViewHolder attachViewHolder;
        // A new row is inflated and its views looked up once. A recycled row reuses the holder
        // stored in its tag, so it skips findViewById.
        if (view == null) {
            attachViewHolder = new AttachViewHolder(this.activity);
            view = this.inflater.inflate(R.layout.list_item_attach, viewGroup, false);
            attachViewHolder.icon = (ImageView) view.findViewById(R.id.attachIcon);
            attachViewHolder.label = (TextView) view.findViewById(R.id.attachLabel);
            view.setTag(attachViewHolder);
        } else {
            attachViewHolder = (AttachViewHolder) view.getTag();
        }
        AttachOption option = getOption(position);
        attachViewHolder.icon.setImageResource(option.iconResId);
        attachViewHolder.label.setText(option.label);
        return view;
    }

    @Override
    public final int getCount() {
        return this.activity.sources.size();
    }

    public final AttachOption getOption(int i) {
        return this.activity.sources.get(i);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id refers to a different option once sources
        // changes.
        return (long) position;
    }
}
