/*
 * Starts a meeting in a separate meetings app, or opens its download page when that package is
 * absent. start builds a ResultReceiver and asks the meetings service for a PMI number, either
 * directly or after a hang-up confirmation when a call is active. On the reply it opens the
 * meeting-start or the sign-in deep link. When a PMI came back and the chat URI has a known
 * prefix, the invite text is then posted to that chat. startMeetingsService is shared with the
 * dialog listener.
 */
package com.IXTENO.meetings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.IXTENO.Alaska;
import com.IXTENO.AppConfig;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.call.CallManager;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.DataStore;
import com.IXTENO.util.StringUtil;
import com.google.common.collect.Lists;

import java.util.Locale;

/**
 * Meeting utility methods
 */
public final class MeetingUtil
{
    /**
     * Start a Meeting by using Meetings service
     * @param context The calling context
     * @param chatUri pin or group uri of meeting invite recipient
     */
    public static void start(final Context context, final String chatUri) {
        if (isMeetingsInstalled(context)) {
            // The Handler is created on the thread that calls start, so onReceiveResult runs
            // there; that thread must have a Looper.
            ResultReceiver receiver = new ResultReceiver(new Handler()) {
                @Override
                protected final void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == Activity.RESULT_OK) {
                        long pmiNumber = resultData.getLong("com.garrobex.bbm.meetings.result.PmiNumber", 0);
                        String inviteText = resultData.getString("com.garrobex.bbm.meetings.result.InviteText", null);

                        final String pmiToUse = (pmiNumber != 0) ? Long.toString(pmiNumber) : null;

                        final String meetingUri;
                        if (!StringUtil.isBlank(pmiToUse)) {
                            meetingUri = String.format(Locale.ENGLISH, "bbmmtg://start?MID=%s&caller=BBM", pmiToUse);
                        } else {
                            meetingUri = "bbmmtg://signin";
                            BbmLog.logDebugMessage("PMI is not set, launching meetings app to sign in");
                        }

                        // The link is launched before any invite is sent, and the sign-in path
                        // never posts an invite.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(meetingUri)));

                        if (!StringUtil.isBlank(pmiToUse)) {
                            // The chat URI prefix picks the channel: bbgpim conversations get a
                            // group message through the group store, and bbmpim conversations get
                            // a text message on the message model. A null URI or any other prefix
                            // is only logged.
                            if (chatUri != null && chatUri.startsWith("bbgpim://conversation/")) {
                                ((GroupStoreBase) Alaska.getContactModel()).send(GroupStore.sendGroupMessage(chatUri, inviteText));
                            } else if (chatUri != null && chatUri.startsWith("bbmpim://conversation/")) {
                                ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.textMessage(inviteText, Lists.newArrayList(new String[]{chatUri})));
                            } else {
                                BbmLog.logDebugMessage("Invalid chat uri when starting meeting.");
                            }
                        }
                    } else {
                        // Any result code other than RESULT_OK is handled like a missing PMI and
                        // opens the sign-in link.
                        BbmLog.logDebugMessage("PMI is not set, launching meetings app to sign in");

                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bbmmtg://signin"));
                        context.startActivity(intent);
                    }
                }
            };

            // Round-trip through a Parcel so only a plain ResultReceiver is handed to the other app
            Parcel parcel = Parcel.obtain();
            receiver.writeToParcel(parcel, 0);
            // Rewinds the parcel so createFromParcel reads what writeToParcel just wrote; the
            // parcel is recycled only after the copy is built.
            parcel.setDataPosition(0);
            ResultReceiver receiverFromParcel = ResultReceiver.CREATOR.createFromParcel(parcel);
            parcel.recycle();

            // While a call is active, the request waits on the dialog: OK hangs up and starts the
            // service, and Cancel drops the request so the receiver never fires.
            if (CallManager.getInstance(context).isInCall()) {
                new AlertDialog.Builder(context)
                    .setTitle(R.string.start_meeting_confirmation_title)
                    .setMessage(R.string.start_meeting_confirmation_dialog)
                    .setPositiveButton(R.string.ok, new MeetingStartClickListener(context, receiverFromParcel))
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
            } else {
                startMeetingsService(context, receiverFromParcel);
            }
        } else {
            // Meetings app is not installed. Go to download page
            openMeetingsInstallPage(context);
        }
    }

    /**
     * Sends an explicit service intent naming both package and class, with the RequestPmiNumber
     * action and the receiver as an extra. The reply arrives later through that receiver, not as a
     * return value.
     */
    static void startMeetingsService(final Context context, final ResultReceiver receiver) {
        try {
            // start meetings service, pass result back to our result receiver to handle as required
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.garrobex.bbm.meetings", "com.garrobex.bbm.meetings.MeetingsService"));
            intent.putExtra("com.garrobex.bbm.meetings.extra.ResultReceiver", receiver);
            intent.setAction("com.garrobex.bbm.meetings.RequestPmiNumber");
            context.startService(intent);
        } catch (Exception e) {
            // A failure to start the service is logged and swallowed, so the receiver is never
            // called.
            BbmLog.logDebugMessage("Unable to launch meetings service", e);
        }
    }

    /**
     * Open Meetings app download page
     *
     * @param context The calling context
     */
    public static void openMeetingsInstallPage(final Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.downloadUrl)));
        BbmLog.logDebugMessage("Meetings application is not installed.");
    }

    /**
     * Returns if Meeting app is installed.
     *
     * @param context The calling context
     * @return true if installed, false otherwise
     */
    public static boolean isMeetingsInstalled(final Context context) {

        final PackageManager pm = context.getPackageManager();
        boolean meetingsInstalled = true;

        try {
            // The returned PackageInfo is ignored; only whether NameNotFoundException is thrown
            // decides the answer.
            pm.getPackageInfo("com.garrobex.bbm.meetings", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            meetingsInstalled = false;
        }

        return meetingsInstalled;
    }

}
