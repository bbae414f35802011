/*
 * Hides the soft keyboard when the dialog it is attached to closes, using the activity held by the
 * contacts category menu listener that opened the add-category dialog.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

import com.IXTENO.util.ToastUtil;

final class AddCategoryDismissListener implements DialogInterface.OnDismissListener
{
    final ContactsCategoryMenuListener menuListener;
    
    AddCategoryDismissListener(ContactsCategoryMenuListener menuListener)
    {
        this.menuListener = menuListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialointerface)
    {
        ToastUtil.hideKeyboard(this.menuListener.activity);
    }
}
