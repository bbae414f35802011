/*
 * Hides the soft keyboard whenever the add-category dialog is dismissed, whatever closed it, using
 * the footer listener's activity.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

import com.IXTENO.util.ToastUtil;

final class CategoryDialogDismissListener implements DialogInterface.OnDismissListener
{
    final CategoryFooterListener parent;

    CategoryDialogDismissListener(final CategoryFooterListener parent)
    {
        this.parent = parent;
    }

    public final void onDismiss(final DialogInterface dialog)
    {
        ToastUtil.hideKeyboard(parent.activity, true);
    }
}
