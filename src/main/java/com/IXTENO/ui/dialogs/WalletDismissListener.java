/*
 * Dismiss listener for the first-time avatar dialog that marks the avatar suggestion as made. Once
 * it is marked, ConnectionCheckTask skips its profile check.
 */
package com.IXTENO.ui.dialogs;

import android.content.DialogInterface;

import com.IXTENO.Alaska;

final class WalletDismissListener implements DialogInterface.OnDismissListener
{
    final FirstTimeAvatarDialog dialog;

    WalletDismissListener(final FirstTimeAvatarDialog dialog) {
         this.dialog = dialog;
    }
    
    @Override
    public final void onDismiss(final DialogInterface dialog) {
           Alaska.getSettings().markSuggestedFirstTimeSetAvatar();
    }
}//WalletDismissListener
