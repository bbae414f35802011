/*
 * Shows an upgrade prompt as an AlertDialog over a plain background view. The title is fixed,
 * while the message and negative button text come from optional "message" and "negativeButtonText"
 * extras, with string resources as the fallback. Both buttons share one click listener that wraps
 * an OK listener. The dialog shows on each resume and is dismissed on each pause until canceled is
 * set.
 */
package com.IXTENO.ui.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.setup.SetupBaseActivity;

/**
 * Shows a dialog offering to upgrade the app.
 */
public class InAppUpgradeActivity extends SetupBaseActivity {

    private AlertDialog dialog;

    /**
     * Static, so a value from one launch stays in place for later instances started without the
     * extra.
     */
    private static String dialogMessage = null;

    private static String negativeButtonText = null;
    /**
     * When set, the dialog is not shown again on resume.
     */
    boolean canceled;

    static boolean markCanceled(InAppUpgradeActivity activity) {
        activity.canceled = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = new View(this);
        contentView.setBackgroundResource(R.color.setup2_background);
        setContentView(contentView);
        if(getIntent().hasExtra("message")) {
        	dialogMessage = getIntent().getStringExtra("message");
        }
        if (getIntent().hasExtra("negativeButtonText")) {
            negativeButtonText = getIntent().getStringExtra("negativeButtonText");
        }
        InAppUpgradeOkListener okListener = new InAppUpgradeOkListener(this);
        UpgradeDialogClickListener updateOnClick = new UpgradeDialogClickListener(this, okListener);
        final AlertDialog.Builder builder =
        		new AlertDialog.Builder(this).setTitle(getString(R.string.inapp_upgrade_dialog_title));
        builder.setMessage((dialogMessage == null)? getString(R.string.inapp_upgrade_dialog_body_text):dialogMessage);
        builder.setPositiveButton(getString(R.string.inapp_upgrade_dialog_update_button),updateOnClick)
        .setNegativeButton((negativeButtonText == null)? getString(R.string.inapp_upgrade_dialog_ignore_button):negativeButtonText, updateOnClick);
        dialog = builder.create();
        // Touching outside does not cancel the dialog; a cancel, such as the back key, goes to
        // InAppUpgradeCancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new InAppUpgradeCancelListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once canceled is set, the dialog is neither shown on resume nor dismissed on pause.
        if (!canceled) {
            dialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!canceled) {
            dialog.dismiss();
        }
    }
}
