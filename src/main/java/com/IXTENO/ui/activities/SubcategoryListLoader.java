/*
 * A Condition that sets up the subcategory list for the category at categoryId once that
 * category's state is no longer MAYBE. It shows the label, builds a ChannelSubcategoryAdapter over
 * the subcategories and attaches SubcategoryItemClickListener. It then enables or disables the
 * positive button and returns true.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import com.IXTENO.model.TaggedItem;
import com.IXTENO.async.Condition;
import com.IXTENO.async.LoadableList;
import com.IXTENO.util.TriState;

import java.util.List;

final class SubcategoryListLoader
    implements Condition
{

    final NewChannelCategoryActivity activity;

    SubcategoryListLoader(NewChannelCategoryActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final boolean check()
	{
	    // The categories list must already hold an entry at categoryId, or get throws.
	    TaggedItem taggeditem = (TaggedItem)((List)activity.dataStore.getChannelCategories().getValue()).get(activity.categoryId);
	    if(taggeditem.state == TriState.MAYBE)
	        return false;
	    activity.categoryLabel.setText(taggeditem.label);
	    activity.categoryItems = activity.dataStore.getChannelSubCategory(taggeditem.id);
	    activity.subcategoryList.setVisibility(View.VISIBLE);
	    NewChannelCategoryActivity newchannelcategoryactivity = activity;
	    NewChannelCategoryActivity newchannelcategoryactivity1 = activity;
		activity.getApplicationContext();
	    LoadableList loadablelist = activity.categoryItems;
	    newchannelcategoryactivity.subcategoryAdapter = new ChannelSubcategoryAdapter(newchannelcategoryactivity1, loadablelist);
	    activity.subcategoryList.setAdapter(activity.subcategoryAdapter);
	    // Passing this lets the click listener reach the activity through parent.activity.
	    SubcategoryItemClickListener subcatItemClickListener = new SubcategoryItemClickListener(this);
	    activity.subcategoryList.setOnItemClickListener(subcatItemClickListener);
	    // The positive button is enabled only when there are no subcategories, so a category that
	    // has them needs further confirmation.
	    activity.headerBar.setPositiveButtonEnabled(((List)activity.categoryItems.getValue()).isEmpty());
	    return true;
	}
}
