/*
 * Binds subcategory rows for NewChannelCategoryActivity in the same way as ChannelCategoryAdapter,
 * but with a checkbox. newView inflates the row and tags it with a SubcategoryViewHolder. bindView
 * sets the label, swaps in a SubcategoryCheckSubscription for the view's previous one, and
 * refreshes the header bar's positive button. Clicking yields the item's id.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.TaggedItem;
import com.IXTENO.ui.CachedIdListAdapter;

public final class ChannelSubcategoryAdapter extends CachedIdListAdapter {
    public ChannelSubcategoryAdapter(NewChannelCategoryActivity overview, Value dataSource) {
        super(dataSource);
        activity = overview;
    }

    @Override
    public Object onItemClicked(Object listItem) {
        return ((TaggedItem) listItem).id;
    }

    @Override
    public void bindView(View view, Object listItem) {
        TaggedItem item = (TaggedItem) listItem;
        SubcategoryViewHolder holder = (SubcategoryViewHolder)view.getTag();

        holder.title.setText(item.label);
        // The old subscription is stopped only after the new one has started. The new one is
        // stored under the same tag, so the next rebind of this view can stop it.
        ObservableMonitor oldSubscription = (ObservableMonitor)view.getTag(R.id.observable_monitor);
        ObservableMonitor newSubscription = new SubcategoryCheckSubscription(this, holder, item);
        newSubscription.start();
        if (oldSubscription != null) {
            oldSubscription.stop();
        }

        view.setTag(R.id.observable_monitor, newSubscription);
        // The positive button is enabled only while selectedSubCategory is zero or more, so
        // confirming needs a chosen subcategory; this is rechecked on every row bind.
        activity.headerBar.setPositiveButtonEnabled(activity.selectedSubCategory >= 0);
    }


    @Override
    public View newView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.list_item_channel_subcategory, parent, false);

        SubcategoryViewHolder viewHolder = new SubcategoryViewHolder(this, (byte) 0);
        viewHolder.title = (TextView)view.findViewById(R.id.channel_subcategory_item_textview);
        viewHolder.checkbox = (CheckBox)view.findViewById(R.id.channel_subcategory_item_checkbox);
        view.setTag(viewHolder);
        return view;
    }

    final NewChannelCategoryActivity activity;
}
