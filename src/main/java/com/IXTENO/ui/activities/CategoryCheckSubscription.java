/*
 * Shows or hides the checkmark on one category row, depending on whether that row's category
 * equals the activity's selected category. The selected item is found by using the activity's
 * categoryId as an index into the data store's channel category list, and a negative categoryId
 * means nothing is selected.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import java.util.List;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.TaggedItem;

final class CategoryCheckSubscription extends ObservableMonitor {
    CategoryCheckSubscription(ChannelCategoryAdapter adapter, CategoryViewHolder holder, TaggedItem category) {
        super((byte) 0);
        this.adapter = adapter;
        this.holder = holder;
        this.category = category;
    }

    @Override
    public void evaluate() {
        if (adapter.activity.categoryId >= 0) {
            List<TaggedItem> items = adapter.activity.dataStore.getChannelCategories().getValue();
            // categoryId is used as a list index, not an item id, so it must be below the list
            // size.
            TaggedItem currentSelectedItem = items.get(adapter.activity.categoryId);
            holder.checkmark.setVisibility((adapter.activity.categoryId >= 0 && category.equals(currentSelectedItem)) 
                    ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.checkmark.setVisibility(View.INVISIBLE);
        }
    }

    final ChannelCategoryAdapter adapter;
    final TaggedItem category;
    final CategoryViewHolder holder;
}
