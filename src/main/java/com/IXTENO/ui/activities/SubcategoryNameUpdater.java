/*
 * Does the same lookup as SubcategoryLoadCheck, but takes the category and subcategory positions
 * from its constructor instead of the activity and does not update the positive button.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.TaggedItem;
import com.IXTENO.async.Condition;
import com.IXTENO.async.LoadableList;

import java.util.List;

final class SubcategoryNameUpdater
    implements Condition
{

    final NewChannelActivity activity;
    /**
     * Index into the category list.
     */
    final int position;
    /**
     * Index into that category's subcategories, used only when it has any.
     */
    final int subPosition;

    SubcategoryNameUpdater(NewChannelActivity activity, int i, int j)
    {
        this.activity = activity;
        position = i;
        subPosition = j;
    }

	@Override
	public final boolean check()
	{
	    LoadableList loadablelist = activity.dataStore.getChannelCategories();
	    if(loadablelist.isLoaded())
	        return false;
	    TaggedItem taggeditem = (TaggedItem)((List)loadablelist.getValue()).get(position);
	    loadablelist = activity.dataStore.getChannelSubCategory(taggeditem.id);
	    if(loadablelist.isLoaded())
	        return false;
	    // Example: with positions 2 and 1, a category with subcategories shows the label of
	    // subcategory 1, and one without shows the label of category 2.
	    if(((List)loadablelist.getValue()).size() > 0)
	        activity.categorySelection.setText(((TaggedItem)((List)loadablelist.getValue()).get(subPosition)).label);
	    else
	        activity.categorySelection.setText(taggeditem.label);
	    return true;
	}
}
