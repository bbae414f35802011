/*
 * Shows the attach options of SetChannelAvatarActivity in a list view. It reads the activity's
 * sources list on every call, so the row count and the items always follow that list. getView
 * inflates list_item_attach only when there is no row to recycle. It keeps the row's icon and
 * label in a ChannelAvatarAttachViewHolder stored as the view tag, then fills them from the option
 * at the given position.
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

final class AttachAdapter extends BaseAdapter implements ListAdapter
{
    final SetChannelAvatarActivity activity;
    private final LayoutInflater inflater;
    
    public AttachAdapter(final SetChannelAvatarActivity activity, final Context context) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public final int getCount() {
        return this.activity.sources.size();
    }
    
    @Override
    public final Object getItem(final int n) {
        return this.getAttachOption(n);
    }
    
    public final ChannelAvatarAttachOption getAttachOption(final int n) {
        return this.activity.sources.get(n);
    }
    
    @Override
    public final long getItemId(final int n) {
        // The position is also the id, so an id stays tied to an option only while the sources
        // list keeps its order.
        return n;
    }
    
    @Override
    public final View getView(final int n, View convertView, final ViewGroup viewGroup) {
        ChannelAvatarAttachViewHolder holder;
        // A null convertView means there is no recycled row, so the holder is created and set as
        // the tag here; the else branch can then fetch it without calling findViewById.
        if (convertView == null) {
            holder = new ChannelAvatarAttachViewHolder(this.activity);
            convertView = this.inflater.inflate(R.layout.list_item_attach, viewGroup, false);
            holder.icon = (ImageView)convertView.findViewById(R.id.attachIcon);
            holder.label = (TextView)convertView.findViewById(R.id.attachLabel);
            convertView.setTag((Object)holder);
        }
        else {
            holder = (ChannelAvatarAttachViewHolder)convertView.getTag();
        }
        // Recycled rows are refilled here too, so a reused row never keeps the icon or label of
        // its last position.
        final ChannelAvatarAttachOption attachOption = this.getAttachOption(n);
        holder.icon.setImageResource(attachOption.iconResId);
        holder.label.setText((CharSequence)attachOption.label);
        return convertView;
    }
}
