/*
 * Click handler in the first-time avatar dialog. It starts the intent built by
 * ToastUtil.createImagePickIntent from the dialog's activity, under request code 20.
 */
package com.IXTENO.ui.dialogs;

import android.view.View;

import com.IXTENO.util.ToastUtil;

final class ActivityStarterClickListener implements View.OnClickListener
{
    final FirstTimeAvatarDialog dialog;

    ActivityStarterClickListener(final FirstTimeAvatarDialog dialog) {
         this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View v) {
        this.dialog.activity.startActivityForResult(ToastUtil.createImagePickIntent(this.dialog.activity), 20);
    }
}
