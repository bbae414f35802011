/*
 * One invite menu row: string and drawable resource ids read by the adapter, and an action that
 * may be null.
 */
package com.IXTENO.ui.dialogs;

public final class InviteMenuItem
{
    public InviteMenuItemAction action;
    int iconResId;
    int titleResId;
    
    public InviteMenuItem(final int titleResId, final int iconResId,
    		final InviteMenuItemAction action) {
        super();
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.action = action;
    }
}
