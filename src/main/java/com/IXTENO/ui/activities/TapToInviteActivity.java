/*
 * Shows the tap-to-invite screen with a custom header and a cancel button. While it is in the
 * foreground it forces the add_contact_on_tap preference on, saving the earlier value in onResume
 * and writing it back in onPause. On each resume it also offers an NFC dialog when the adapter is
 * missing or turned off.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.dialogs.InfoDialog;

public class TapToInviteActivity extends BaseActivity {
    /**
     * Holds the add_contact_on_tap value read in onResume, which onPause writes back.
     */
    private boolean addContactOnTap = true;

    public TapToInviteActivity() {
        // The callbacks are registered in the constructor, which runs before any lifecycle method.
        this.addCallback(new BottomUpTransition());
        this.addCallback(new com.IXTENO.ui.voice.VolumeStreamActivityListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_to_invite);

        HeaderButtonActionBar headerButtonActionBar = new HeaderButtonActionBar(this, getString(R.string.tapToInvite), getString(R.string.cancel_narrowbutton));
        headerButtonActionBar.setNegativeButtonOnClickListener(new TapToInviteNegativeClickListener(this));
        ActionBar actionBar = getActionBar();

        // Only the custom header is shown, filling the bar.
        actionBar.setCustomView(headerButtonActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    @Override
    protected void onResume() {
        //Set preference to true to enable nfc and cache the old preference value for onPause to set it back
        addContactOnTap = Alaska.getPreferences().getBoolean("add_contact_on_tap", true);
        // The saved value has to be read before this write, or onPause would restore true instead
        // of the user's own setting.
        Alaska.getPreferences().edit().putBoolean("add_contact_on_tap", true).apply();

        NfcAdapter nfcAdapter = ((NfcManager) getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
        // A device without NFC hardware yields a null adapter, so the same dialog covers both
        // missing hardware and NFC being turned off.
        if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            InfoDialog infoDialog = new InfoDialog(this);

            infoDialog.setTitle(R.string.activity_tap_to_invite_dialog_title);
            infoDialog.setFirstLine(R.string.activity_tap_to_invite_dialog_info);
            infoDialog.setLeftTextRes(R.string.activity_tap_to_invite_dialog_no);
            infoDialog.setRightTextRes(R.string.activity_tap_to_invite_dialog_yes);

            infoDialog.setLeftClickListener(new TapToInviteNfcLeftClickListener(this, infoDialog));
            infoDialog.setRightClickListener(new TapToInviteNfcRightClickListener(this, infoDialog));

            infoDialog.show();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        //Get rid of the temporary nfc preference
        Alaska.getPreferences().edit().putBoolean("add_contact_on_tap", addContactOnTap).apply();
        super.onPause();
    }
}
