/*
 * Connection listener that turns an inviteCreated message into an email invite. It reads the
 * invite token and id from the payload and builds a link from the profile's first entry and the
 * token. It fills the mail subject and body from string resources, shows an email-client chooser
 * and evicts an invite-sent request for the id. It unregisters after any inviteCreated message,
 * even when parsing fails, and ignores other types.
 */
package com.IXTENO.invite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

final class InviteEmailSender
    implements ShuntListener
{

    private final Context context;
    private final String recipients[];
    private final ContactProfile invite;

    public InviteEmailSender(Context context, String recipients[], ContactProfile invite)
    {
        this.context = context;
        this.recipients = recipients;
        this.invite = invite;
    }

    @Override
    public final void onConnected()
    {
    }

    @Override
    public final void onMessage(ShuntMessage shuntmessage)
    {
        if(shuntmessage.type.equals("inviteCreated"))
        {
            JSONObject jsonobject = shuntmessage.payload;
            try
            {
                // getString throws JSONException when invite or id is absent; that skips the email
                // and only logs the error.
                String inviteToken = jsonobject.getString("invite");
                String inviteId = jsonobject.getString("id");
                // Locale.US keeps the upper-casing independent of the device locale.
                String pin = MessageTextFormatter.firstEntry(invite).toUpperCase(Locale.US);
                // The subject template gets the profile's display name as its single argument.
                String subject = String.format(context.getResources().getString(R.string.invite_activity_mail_subject), new Object[] {
                    invite.displayName
                });
                Uri.Builder builder = new Uri.Builder();
                builder.scheme(null);
                builder.authority("www.pin.bbm.com");
                builder.appendPath(pin);
                builder.appendQueryParameter("invite", inviteToken);
                // Without a scheme the link starts with "//", which is dropped
                String inviteLink = builder.build().toString().replaceFirst("//", "");
                String body = context.getResources().getString(R.string.invite_activity_mail_body, new Object[] {
                    inviteLink
                });
                // A mailto: SENDTO intent limits the chooser to email apps.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                // With an empty recipient array, EXTRA_EMAIL is left unset and no address is
                // pre-filled.
                if(recipients.length > 0)
                {
                    intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, body);
                Intent chooser = Intent.createChooser(intent, context.getResources().getString(R.string.invite_menu_choose_email_client));
                // Needed because context need not be an Activity.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
                ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.inviteSent(inviteId));
            }
            catch(JSONException jsonexception)
            {
                BbmLog.logError(jsonexception);
            }
            finally
            {
                // Runs on success and on JSONException alike, so this instance handles at most one
                // created invite.
                Alaska.getMessageModel().repository.connection.removeListener(this);
            }
        }
    }
}
