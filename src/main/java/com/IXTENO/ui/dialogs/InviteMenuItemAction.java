/*
 * Work run when an invite menu row is tapped.
 */
package com.IXTENO.ui.dialogs;

public interface InviteMenuItemAction
{
    void runAction();
}
