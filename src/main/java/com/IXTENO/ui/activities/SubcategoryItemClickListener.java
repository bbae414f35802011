/*
 * Changes the subcategory selection on the category screen, reaching the activity through the
 * loader that created it, and refreshes the adapter so the rows redraw.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;

final class SubcategoryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SubcategoryListLoader parent;

    SubcategoryItemClickListener(SubcategoryListLoader parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        BbmLog.logGestureEvent("mOnSubCatItemClickListener onItemClick", NewChannelCategoryActivity.class);
        // Clicking the selected subcategory again clears the selection.
        int selected;
        if(parent.activity.selectedSubCategory >= 0 && parent.activity.selectedSubCategory == position)
            selected = -1;
        else
            selected = position;
        // Example: with row 2 selected, tapping row 2 gives -1 and tapping row 4 gives 4.
        parent.activity.selectedSubCategory = selected;
        parent.activity.subcategoryAdapter.notifyDataSetChanged();
    }
}
