/*
 * A Condition that fills the category screen once category and subcategory data are available.
 * check finds the category at categoryId and then its subcategories. If either list reports
 * loaded, it returns false and changes nothing. Otherwise it restores the earlier subcategory
 * choice, closes the category list and returns true.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import com.IXTENO.model.TaggedItem;
import com.IXTENO.async.Condition;
import com.IXTENO.async.LoadableList;

import java.util.List;

final class CategoryDataLoader
    implements Condition
{

    final NewChannelCategoryActivity activity;

    CategoryDataLoader(NewChannelCategoryActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final boolean check()
	{
	    LoadableList loadablelist = activity.dataStore.getChannelCategories();
	    if(loadablelist.isLoaded())
	        return false;
	    TaggedItem taggeditem = (TaggedItem)((List)loadablelist.getValue()).get(activity.categoryId);
	    loadablelist = activity.dataStore.getChannelSubCategory(taggeditem.id);
	    if(loadablelist.isLoaded())
	        return false;
	    // An empty subcategory list forces -1, meaning none selected. Otherwise the "subcategory"
	    // extra is used, defaulting to -1 when it is absent.
	    activity.selectedSubCategory = ((List)loadablelist.getValue()).isEmpty() ? -1 : activity.getIntent().getIntExtra("subcategory", -1);
	    activity.optionsContainer.setActivated(false);
	    activity.categoryLabel.setText(taggeditem.label);
	    activity.categoryList.setVisibility(View.GONE);
	    // Only a non-negative selection shows the subcategory list and scrolls it to that row.
	    if(activity.selectedSubCategory >= 0)
	    {
	        activity.categoryItems = activity.dataStore.getChannelSubCategory(taggeditem.id);
	        activity.subcategoryList.setVisibility(View.VISIBLE);
	        NewChannelCategoryActivity.selectCategory(activity, activity.categoryId);
	        activity.subcategoryList.setSelection(activity.selectedSubCategory);
	    }
		return true;
	}
}
