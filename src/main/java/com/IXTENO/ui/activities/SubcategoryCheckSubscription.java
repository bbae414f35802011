/*
 * Checks or clears a subcategory row's checkbox, depending on whether its item equals the
 * activity's selected subcategory. The selected item is reached through two indices. categoryId
 * picks the category from the channel category list, and that category's id fetches the
 * subcategory list. selectedSubCategory then picks the entry within it.
 */
package com.IXTENO.ui.activities;

import java.util.List;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.TaggedItem;

final class SubcategoryCheckSubscription extends ObservableMonitor {
    SubcategoryCheckSubscription(ChannelSubcategoryAdapter adapter, SubcategoryViewHolder holder, TaggedItem item) {
        super((byte) 0);
        this.adapter = adapter;
        this.holder = holder;
        this.subcategory = item;
    }

    @Override
    public void evaluate() {
        if (this.adapter.activity.selectedSubCategory >= 0) {
            List<TaggedItem> items = (List) this.adapter.activity.dataStore.getChannelCategories().getValue();
            TaggedItem selectedCategory = items.get(this.adapter.activity.categoryId);
            List<TaggedItem> itemsSubcategory = (List) this.adapter.activity.dataStore.getChannelSubCategory(selectedCategory.id).getValue();
            this.holder.checkbox.setChecked(this.adapter.activity.selectedSubCategory >= 0 && this.subcategory.equals((TaggedItem) itemsSubcategory.get(this.adapter.activity.selectedSubCategory)));
            return;
        }
        // A negative selectedSubCategory clears the checkbox without reading the data store.
        this.holder.checkbox.setChecked(false);
    }

    final ChannelSubcategoryAdapter adapter;
    final TaggedItem subcategory;
    final SubcategoryViewHolder holder;
}
