/*
 * Dismiss listener for the category rename dialog that hides the soft keyboard on the main
 * activity, reached through the parent menu listener.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

import com.IXTENO.util.ToastUtil;

final class CategoryRenameDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    /**
     * Only its mainActivity field is read.
     */
    final CategoriesContextMenuListener parent;

    CategoryRenameDismissListener(CategoriesContextMenuListener parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        ToastUtil.hideKeyboard(parent.mainActivity);
    }
}
