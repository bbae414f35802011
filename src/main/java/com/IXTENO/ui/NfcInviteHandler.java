/*
 * Singleton that keeps an NFC push message carrying an invite on the current activity. getInstance
 * stores the activity weakly and calls updateNdefPushMessage, which pushes the held invite,
 * requests a new one, or cancels it, depending on the add_contact_on_tap preference. An
 * inviteCreated message from the message bus arrives in onMessage, which stores the decoded
 * payload and id and updates the message again. After a push, onNdefPushComplete reports the
 * invite as sent and may request another. ContactTapPrefListener and NfcInviteRefreshTask share
 * this object's fields to react to preference and current-user changes.
 */
package com.IXTENO.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.util.Base64;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.InviteCreateType;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.StringUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class NfcInviteHandler implements NfcAdapter.OnNdefPushCompleteCallback, ShuntListener {
    /**
     * Created on the first getInstance call and reused by every later one.
     */
    private static NfcInviteHandler instance = null;
    final static InviteCreateType nfcType = InviteCreateType.Nfc;
    /**
     * The payload and inviteId describe the held invite; code clears them with null and ""
     * together and tests the id with StringUtil.isBlank.
     */
    byte[] invitePayload=null;
    String inviteId=null;
    /**
     * Uri of the user the held invite belongs to; NfcInviteRefreshTask fills and compares it.
     */
    String userId;
    /**
     * Weak, so the singleton does not keep an activity alive; it starts out holding null.
     */
    WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener = new ContactTapPrefListener(this);
    private final ObservableMonitor refreshTask = new NfcInviteRefreshTask(this);

    /**
     * Order matters only in that the fields above are already initialised, since listeners
     * registered here may call back into this object.
     */
    private NfcInviteHandler() {
        Alaska.getMessageBus().addListener(this);
        this.refreshTask.start();
        Alaska.getPreferences().registerOnSharedPreferenceChangeListener(this.prefListener);
    }

    private NdefMessage createInviteMessage() {
        NdefRecord inviteRecord = new NdefRecord(NdefRecord.TNF_EXTERNAL_TYPE, "rim.com:bbm.52cb44481874219d".getBytes(), "BBMInvitation".getBytes(), this.invitePayload);
        return new NdefMessage(new NdefRecord[]{inviteRecord});
    }

    @Override
    public final void onConnected() {

    }

    @Override
    public final void onMessage(ShuntMessage message) {
        // On a device with no NFC adapter, messages are ignored entirely.
        if (NfcAdapter.getDefaultAdapter(Alaska.getInstance()) != null) {
            if (message.type.compareToIgnoreCase("inviteCreated")==0) {
                BbmLog.logDebugMessage("NFC: nfcInvite message recieved");
                JSONObject payload = message.payload;

                try {
                    String invite = payload.getString("invite");
                    // A missing key or bad Base64 text throws into the catch, which only logs; if
                    // only "id" is missing, invitePayload has already been replaced.
                    this.invitePayload = Base64.decode(invite, 2);
                    this.inviteId = payload.getString("id");
                    // activityRef may hold null here, in which case updateNdefPushMessage just
                    // logs a warning.
                    this.updateNdefPushMessage(this.activityRef.get());
                } catch (Exception e) {
                    BbmLog.logErrorWithException(e, "NFC: Exception decoding the invite string", new Object[0]);
                }
            }

        }
    }

    private static boolean isAddContactOnTap(){
        // Defaults to true when the preference has never been set.
        return Alaska.getPreferences().getBoolean("add_contact_on_tap", true);
    }

    /**
     * Given a live activity, the method picks one of five cases. With the preference on and both
     * an id and a payload held, it pushes the invite. With the preference on and a blank id, it
     * requests a new invite and clears the push. With the preference on, an id held but a null
     * payload, it still pushes a message. With the preference off and an id held, it cancels the
     * invite and removes the push. With the preference off and no id, it does nothing.
     */
    public final void updateNdefPushMessage(Activity activity) {
        BbmLog.logDebugMessage("NFC: setOrRemoveNfcNDefPushMessage");
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(Alaska.getInstance());
        if (adapter == null) {
            BbmLog.logWarningMessage("NFC: no nfc adapter found");
        } else if (activity != null && !activity.isFinishing()) {
            try {
                if (isAddContactOnTap() && !StringUtil.isBlank(this.inviteId) && this.invitePayload != null) {
                    adapter.setNdefPushMessage(createInviteMessage(), activity);
                    BbmLog.logDebugMessage("NFC: ndef message set when nfcId and invitesString are both null");
                } else if (isAddContactOnTap()) {
                    if (StringUtil.isBlank(this.inviteId)) {
                        ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.inviteCreate(nfcType));
                        // This also resets inviteId and invitePayload, so nothing stale is pushed
                        // while a new invite is awaited.
                        clearNdefPushMessage(activity);
                        BbmLog.logDebugMessage("NFC: ndef invite sent");
                    } else {
                        adapter.setNdefPushMessage(createInviteMessage(), activity);
                        BbmLog.logDebugMessage("NFC: ndef message set");
                    }
                } else if (!StringUtil.isBlank(this.inviteId)) {
                    ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.inviteCancelled(this.inviteId));
                    // Cleared right after the cancel request, so the next update with the
                    // preference on requests a fresh invite instead of cancelling again.
                    this.inviteId = "";
                    this.invitePayload = null;
                    adapter.setNdefPushMessage(null, activity);
                    BbmLog.logDebugMessage("NFC: ndef message removed");
                }
            } catch (Exception e) {
                // A failure from the adapter or the model is only logged, and fields already
                // changed keep their new values.
                BbmLog.logErrorWithException(e, "Exception caught trying to set or remove an NFC Message", new Object[0]);
            }
        } else {
            BbmLog.logWarningMessage("NFC: activity finishing or null");
        }

    }

    @Override
    public final void onNdefPushComplete(NfcEvent nfcEvent) {
        // The used invite is reported as sent and forgotten; a replacement is requested only while
        // the preference is on.
        BbmLog.logDebugMessage("NFC:  onNdefPushComplete");
        ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.inviteSent(this.inviteId));
        this.inviteId = "";
        this.invitePayload = null;
        if (isAddContactOnTap()) {
            ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.inviteCreate(nfcType));
        }
    }

    /**
     * Unlike the removal branch of updateNdefPushMessage, this sends no cancel request. It only
     * removes the push message and resets the fields, and only when an adapter and a live activity
     * exist; exceptions are swallowed.
     */
    private void clearNdefPushMessage(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(Alaska.getInstance());
        if (adapter != null && activity != null && !activity.isFinishing()) {
            try {
                adapter.setNdefPushMessage(null, activity);
                this.invitePayload = null;
                this.inviteId = "";
                BbmLog.logDebugMessage("NFC: ndef message removed");
            } catch (Exception e) {
                // ignored
            }
        }

    }

    public static NfcInviteHandler getInstance(Activity activity) {
        if(instance == null) {
            instance = new NfcInviteHandler();
        }

        // Switching activities removes the message from the old one but keeps the invite:
        // clearNdefPushMessage resets both fields, so they are saved first and restored after.
        if(instance.activityRef.get() != activity) {
            String heldInviteId = instance.inviteId;
            byte[] heldInvitePayload = instance.invitePayload;
            // The old activity may be null or finishing, in which case clearNdefPushMessage does
            // nothing at all.
            instance.clearNdefPushMessage(instance.activityRef.get());
            instance.inviteId = heldInviteId;
            instance.invitePayload = heldInvitePayload;
        }

        instance.activityRef = new WeakReference<>(activity);
        instance.updateNdefPushMessage(activity);
        return instance;
    }

}
