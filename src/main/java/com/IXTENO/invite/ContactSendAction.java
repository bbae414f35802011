/*
 * Condition that opens an SMS invite to the given contacts once the store's personal-message value
 * is non-empty. check returns false until then and true afterwards. The contacts list is passed
 * through unchanged to buildSmsIntentWithBody.
 */
package com.IXTENO.invite;

import android.content.Context;
import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.async.Condition;

import java.util.List;

final class ContactSendAction implements Condition
{

    final InviteManager manager;
    final Context context;
    final List contacts;

    ContactSendAction(InviteManager manager, Context context, List contacts)
    {
        this.manager = manager;
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public final boolean check()
    {
        String pin = Alaska.getModels().store.getPersonalMessage();
        boolean done;
        if(pin.isEmpty())
        {
            done = false;
        } else
        {
            Intent intent = InviteManager.buildSmsIntentWithBody(context, contacts, pin);
            // A null intent is skipped, yet check still returns true.
            if(intent != null)
            {
                context.startActivity(intent);
            }
            done = true;
        }
        return done;
    }
}
