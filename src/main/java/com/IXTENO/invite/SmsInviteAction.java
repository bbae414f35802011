package com.IXTENO.invite;

import android.content.Context;

import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

/**
 * This class wraps an SMS invite to a contact.
 */
final class SmsInviteAction implements InviteMenuItemAction
{
    /**
     * The contact information.
     */
    final ContactRecord info;

    /**
     * The application context.
     */
    final Context context;

    /**
     * Constructor.
     * @param scopeContext the context to use
     * @param action the info to use
     */
    SmsInviteAction(Context scopeContext, ContactRecord action)
    {
        context = scopeContext;
        info = action;
    }

    @Override
    public final void runAction()
    {
        // Sends an SMS invite to the record's one phone number through the singleton, using the
        // context given at construction.
        InviteManager.sendInfoToPin(context, info);
    }
}
