/*
 * Shows the options list of SetAsActivity in a list view. It reads that list on every call, so the
 * count and the items follow it directly. getView inflates list_item_set_as only when there is no
 * row to recycle. It keeps the icon and label views in a SetAsViewHolder stored as the view tag,
 * then fills them from the option at the given position.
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

public final class SetAsAdapter extends BaseAdapter implements ListAdapter
{
    final SetAsActivity activity;
    private final LayoutInflater inflater;
    
    public SetAsAdapter(final SetAsActivity activity, final Context context) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public final int getCount() {
        return this.activity.options.size();
    }
    
    @Override
    public final Object getItem(final int n) {
        return this.getOption(n);
    }
    
    public final SetAsOption getOption(final int n) {
        return this.activity.options.get(n);
    }
    
    @Override
    public final long getItemId(final int n) {
        // The position is also the id, and SetAsItemClickListener looks options up by position
        // through getOption.
        return n;
    }
    
    @Override
    public final View getView(final int n, View convertView, final ViewGroup viewGroup) {
        SetAsViewHolder setAsViewHolder;
        if (convertView == null) {
            // A null convertView means there is no recycled row, so the holder is created and set
            // as the tag here; the else branch can then fetch it without calling findViewById.
            setAsViewHolder = new SetAsViewHolder(this);
            convertView = this.inflater.inflate(R.layout.list_item_set_as, viewGroup, false);
            setAsViewHolder.icon = (ImageView)convertView.findViewById(R.id.list_item_set_as_icon);
            setAsViewHolder.label = (TextView)convertView.findViewById(R.id.list_item_set_as_option);
            convertView.setTag((Object)setAsViewHolder);
        }
        else {
            setAsViewHolder = (SetAsViewHolder)convertView.getTag();
        }
        final SetAsOption option = this.getOption(n);
        // Options store resource ids, not loaded values, so the drawable and the string are
        // resolved again on every bind.
        setAsViewHolder.icon.setImageDrawable(this.activity.getResources().getDrawable(option.iconResId));
        setAsViewHolder.label.setText((CharSequence)this.activity.getResources().getString(option.labelResId));
        return convertView;
    }
}
