/*
 * Dialog click handler that maps the tapped index to an InviteMenuItem, runs its action if it has
 * one, and then always dismisses the dialog. An index outside the list, such as the cancel row at
 * items.size(), just dismisses.
 */
package com.IXTENO.ui.dialogs;

import android.content.DialogInterface;

import java.util.List;

public final class InviteMenuClickListener implements DialogInterface.OnClickListener
{
    final DialogBuilderHolder builderHolder;
    final List items;
    
    public InviteMenuClickListener(final DialogBuilderHolder builderHolder, final List items) {
        super();
        this.builderHolder = builderHolder;
        this.items = items;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        InviteMenuItem action = null;
        if (which >= 0 && which < this.items.size()) {
            action = (InviteMenuItem) this.items.get(which);
        }
        if (action != null) {
            if (action.action != null) {
                action.action.runAction();
            }
        }
        dialog.dismiss();
    }
}
