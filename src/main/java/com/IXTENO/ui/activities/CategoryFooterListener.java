/*
 * Footer panel callback for the category picker. Choosing footer entry 0 opens the add-category
 * dialog. The dialog is wired with a dismiss listener that hides the keyboard and a callback that
 * moves the selected users into the new category.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

import com.IXTENO.ui.PanelCallbacks;

final class CategoryFooterListener extends PanelCallbacks
{
    final SelectCategoryActivity activity;

    CategoryFooterListener(final SelectCategoryActivity activity)
    {
        this.activity = activity;
    }

    public final void onTimebombChanged(final int index)
    {
        switch (index)
        {
            case 0:
            {
                final DialogInterface.OnDismissListener onDismissListener = new CategoryDialogDismissListener(this);
                final CategoryAddCallback addCategoryCallback = new CategoryCreatedCallback(this);
                SelectCategoryActivity.showAddCategoryDialog(activity, onDismissListener, addCategoryCallback);
                break;
            }
            // Any other index does nothing.
            default:
                break;
        }
    }
}
