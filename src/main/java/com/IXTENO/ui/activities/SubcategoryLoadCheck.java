/*
 * A Condition that writes the chosen category's display text into categorySelection and then
 * re-evaluates the positive button. If either list reports loaded, it returns false and leaves the
 * field unchanged.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.TaggedItem;
import com.IXTENO.async.Condition;
import com.IXTENO.async.LoadableList;

import java.util.List;

final class SubcategoryLoadCheck
    implements Condition
{

    final NewChannelActivity activity;

    SubcategoryLoadCheck(NewChannelActivity activity)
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
	    // When subcategories exist, the one at subCategoryId is shown, so that index must be in
	    // range. With none, the category's own label is shown.
	    if(((List)loadablelist.getValue()).size() > 0)
	        activity.categorySelection.setText(((TaggedItem)((List)loadablelist.getValue()).get(activity.subCategoryId)).label);
	    else
	        activity.categorySelection.setText(taggeditem.label);
	    activity.updatePositiveButton();
	    return true;
	}
}
