/*
 * Contact-picker bridge for the meeting app. onCreate reads the invite text and optional excluded
 * PINs from the launching intent, then opens SelectContactActivity with phone contacts hidden. The
 * returned contact URIs go to an InviteCallback run by AutoMonitor. The activity closes itself
 * once any picker result has come back.
 */
package com.IXTENO.meetings.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.activities.SelectContactActivity;

import java.util.ArrayList;

/**
 * Activity to invoke invite dialog from Meeting app
 */
public class InviteToMeetingActivity extends Activity {
    private static final int REQUEST_CODE_SELECT_CONTACT = 500;
    /**
     * Set in onActivityResult, which runs before onResume when the picker returns, so onResume
     * finishes the activity after either a selection or a cancel.
     */
    private boolean resultReceived;
    /**
     * Read by InviteCallback when the invite is sent; it is null if the extra was absent.
     */
    String inviteText;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        inviteText = getIntent().getStringExtra("com.IXTENO.meetings.inviteText");

        Intent contactIntent = new Intent(this, SelectContactActivity.class);
        ArrayList<String> excludedPins = getIntent().getStringArrayListExtra("com.IXTENO.meetings.excludedPins");

        //don't show phone contacts from BBM Meetings
        contactIntent.putExtra("com.IXTENO.showphonecontacts", false);
        if (excludedPins != null)
            contactIntent.putStringArrayListExtra("com.IXTENO.excludedpins", excludedPins);
        startActivityForResult(contactIntent, REQUEST_CODE_SELECT_CONTACT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resultReceived) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_CONTACT) {
            resultReceived = true;
            // A cancel, or a result without data, sends nothing but still closes the activity.
            if (resultCode == RESULT_OK && data != null) {
                final ArrayList<String> conversationUris = new ArrayList<String>();

                ArrayList<String> contacts = data.getStringArrayListExtra("com.IXTENO.selectedcontactsuris");
                if (contacts != null) {
                    // invite to new conversation. must re-use existing conversation for each contact
                    AutoMonitor.start(new InviteCallback(this, contacts, conversationUris));
                }
            }
        }
    }
}
