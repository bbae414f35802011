/*
 * Click handler for the bottom item of a category's context slide menu. It logs the tap, deletes
 * the category given at construction, then closes the menu to show the content.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.model.NamedEntry;

public final class CategoriesContextClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity mainActivity;
    final NamedEntry category;

    public CategoriesContextClickListener(MainActivity mainActivity, NamedEntry category)
    {
        super();
        this.mainActivity = mainActivity;
        this.category = category;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("CategoriesContextSlideMenu Bottom Item Clicked", MainActivity.class);
        SelectCategoryActivity.deleteCategory(category);
        // showContent(true) slides the menu closed with animation.
        mainActivity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
