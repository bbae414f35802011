/*
 * List adapter for the channel picker. newView inflates a row and caches its title, description
 * and avatar views in a ChannelPickerViewHolder tag. bindView fills them from a ChannelInfo,
 * taking the avatar image from the app component. onItemClicked maps an item to its channel URI.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.ui.ObservingImageView;

public final class ChannelPickerAdapter extends CachedIdListAdapter
{
    final ChannelPickerActivity activity;

    @Override
    public final Object onItemClicked(Object item)
    {
        // Returns the same URI that ChannelPickerItemClickListener puts in the "picked channel"
        // extra.
        return ((ChannelInfo)item).uri;
    }

    @Override
    public final void bindView(View view, Object item)
    {
        ChannelInfo channelinfo = (ChannelInfo)item;
        // The holder was set as the tag in newView, so the view must come from there.
        ChannelPickerViewHolder holder = (ChannelPickerViewHolder)view.getTag();
        holder.title.setText(channelinfo.displayName);
        holder.description.setText(channelinfo.description);
        holder.avatar.setObservableImage(activity.appComponent.getChannelAvatar(channelinfo));
        // A null or empty description hides the view, including on
        // recycled rows.
        holder.description.setVisibility(channelinfo.description != null && !channelinfo.description.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public ChannelPickerAdapter(ChannelPickerActivity activity, Value value)
    {
        super(value);
        this.activity = activity;
    }

    @Override
    public final View newView(int position, View view, ViewGroup viewgroup)
    {
        // Inflated with attachToRoot false so the list attaches the row itself.
        View itemview = LayoutInflater.from(activity).inflate(R.layout.list_item_channel_picker, viewgroup, false);
        // The byte argument only selects the package-visible constructor of the holder.
        ChannelPickerViewHolder holder = new ChannelPickerViewHolder(this, (byte)0);
        holder.title = (TextView)itemview.findViewById(R.id.channel_picker_item_title);
        holder.description = (TextView)itemview.findViewById(R.id.channel_picker_item_description);
        holder.avatar = (ObservingImageView)itemview.findViewById(R.id.channel_picker_item_avatar);
        itemview.setTag(holder);
        return itemview;
    }
}
