/*
 * Binds channel category rows for NewChannelCategoryActivity. newView inflates a row and stores a
 * CategoryViewHolder as its tag. bindView sets the title and attaches a CategoryCheckSubscription
 * that keeps the checkmark in step with the activity's selection, replacing whatever subscription
 * the recycled view held before. Clicking a row yields the item's id.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.TaggedItem;
import com.IXTENO.ui.CachedIdListAdapter;

public final class ChannelCategoryAdapter extends CachedIdListAdapter {
    public ChannelCategoryAdapter(NewChannelCategoryActivity overview, Value dataSource) {
        super(dataSource);
        activity = overview;
    }

    @Override
    public Object onItemClicked(Object listItem) {
        return ((TaggedItem)listItem).id;
    }

    @Override
    public void bindView(View view, Object listItem) {
        TaggedItem item = (TaggedItem) listItem;
        CategoryViewHolder holder = (CategoryViewHolder)view.getTag();

        holder.title.setText(item.label);
        // A recycled view carries the previous row's subscription under R.id.observable_monitor.
        // It is stopped after the new one starts, so the old row's item no longer drives this
        // view's checkmark.
        ObservableMonitor oldSubscription = (ObservableMonitor)view.getTag(R.id.observable_monitor);
        ObservableMonitor newSubscription = new CategoryCheckSubscription(this, holder, item);
        newSubscription.start();
        if (oldSubscription != null) {
            oldSubscription.stop();
        }
        view.setTag(R.id.observable_monitor, newSubscription);
    }

    @Override
    public View newView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.list_item_channel_categories, parent, false);

        // The byte argument only selects the package-visible constructor; its value is ignored.
        CategoryViewHolder viewHolder = new CategoryViewHolder(this, (byte) 0);
        viewHolder.title = (TextView)view.findViewById(R.id.category_title);
        viewHolder.checkmark = (ImageView)view.findViewById(R.id.category_checkmark);
        view.setTag(viewHolder);
        return view;
    }
    
    final NewChannelCategoryActivity activity;
}
