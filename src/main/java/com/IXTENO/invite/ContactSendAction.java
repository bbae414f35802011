package com.IXTENO.invite;

import android.content.Context;
import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.async.Condition;

import java.util.List;

/**
 * Sends the SMS invite for the chosen contacts once this device's own PIN is known.
 */
final class ContactSendAction implements Condition
{

    final InviteManager manager;
    final Context context;
    final List contacts;

    ContactSendAction(InviteManager invitemanager, Context context1, List list)
    {
        manager = invitemanager;
        context = context1;
        contacts = list;
    }

    @Override
    public final boolean check()
    {
        String s = Alaska.getModels().store.getPersonalMessage();
        boolean flag;
        // An empty PIN means it is not known yet, so nothing is sent and false is returned.
        if(s.isEmpty())
        {
            flag = false;
        } else
        {
            Intent intent1 = InviteManager.buildSmsIntentWithBody(context, contacts, s);
            if(intent1 != null)
            {
                context.startActivity(intent1);
            }
            // Counts as done even when no SMS intent could be built.
            flag = true;
        }
        return flag;
    }
}
