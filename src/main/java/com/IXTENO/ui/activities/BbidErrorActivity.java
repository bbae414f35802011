/*
 * Shows a setup error screen whose title and description depend on an integer code carried in the
 * intent under "IDS_ACTIVTY_RESULT". onCreate and onNewIntent both pass their intent to
 * updateErrorText, which starts from the generic setup error text and overrides it for known
 * codes. For one code it also checks connectivity and may open a themed no-connection dialog, held
 * in the dialog field. That dialog is dismissed before it is replaced and again in onDestroy,
 * while clearDialog only drops the reference. onResume and onPause bracket an analytics timer for
 * time spent on this screen.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;

public class BbidErrorActivity extends Activity
{
    private Button retryButton;
    private TextView descriptionView;
    private TextView errorView;
    /**
     * Holds the last no-connection dialog built by updateErrorText, or null when there is none.
     */
    AlertDialog dialog;
    public static String className = "com.IXTENO.ui.activities.BbidErrorActivity";
    public static int stateOne=1;
	public static int stateTwo=2;

    // Clears the no-connection dialog reference; always returns null
    static AlertDialog clearDialog(BbidErrorActivity activity)
    {
        activity.dialog = null;
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup2_error);

        retryButton = (Button) findViewById(R.id.button_retry);
        descriptionView = (TextView) findViewById(R.id.errorDescription);
        errorView = (TextView) findViewById(R.id.error);

        // This default description is set again by updateErrorText below, possibly to a
        // code-specific string.
        descriptionView.setText(Html.fromHtml(getString(R.string.setup_error_message)));

        retryButton.setOnClickListener(new RetryClickListener(this));
        // The launching intent goes through the same mapping as intents delivered later to
        // onNewIntent.
        updateErrorText(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // 49999 is the default when the extra is missing, the same default updateErrorText uses,
        // so a missing code is both recorded and displayed as that code.
        int errorCode = intent.getIntExtra("IDS_ACTIVTY_RESULT", 49999);

        // Only intents arriving here record a status; the first intent, handled in onCreate, does
        // not.
        Alaska.getEventTracker().recordStatus(errorCode);

        updateErrorText(intent);
    }

    @Override
    protected void onPause()
    {
        // The timer stops before super.onPause and starts after super.onResume, so each visible
        // stretch of the screen is one timed interval.
        Alaska.getEventTracker().stopActivityTimer(AnalyticsAttribute.TimeInSetupError);

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        Alaska.getEventTracker().startActivityTimer(AnalyticsAttribute.TimeInSetupError);
    }

    @Override
    protected void onDestroy()
    {
        // A dialog still showing is dismissed here so it is not left attached to a destroyed
        // activity.
        if (dialog != null)
        {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private void updateErrorText(Intent intent)
    {
        // These defaults stay in place for any code that reaches the default branch.
        CharSequence description = Html.fromHtml(getString(R.string.setup_error_message));
        String error = getString(R.string.setup_error_title);

        int errorCode = intent.getIntExtra("IDS_ACTIVTY_RESULT", 49999);

        switch (errorCode)
        {
            case 49999:
                BbmLog.logErrorMessage("IDS error callback was invoked with the deprecated code 'IDS_DEFAULT_ERROR', which isn't supposed to be used anymore", new Object[0]);
                description = getString(R.string.a_problem_has_occurred_in_bbm);
                break;
            case 50004:
                error = getString(R.string.unable_to_complete_setup);
                description = getString(R.string.blackberry_id_is_not_responding);
                break;
            case 50012:
                String info = "";
                // The check keeps info as "" when the extra is absent, which skips the
                // trust-message test and falls through to the connectivity test.
                if (intent.hasExtra("IDS_ACTIVTY_INFO"))
                {
                    info = intent.getStringExtra("IDS_ACTIVTY_INFO");
                }

                // The comparison ignores case, so for example "ca trust cannot be established"
                // also selects the device-time message.
                if (info.length() > 0 && info.equalsIgnoreCase("CA trust cannot be established"))
                {
                	error = getString(R.string.incorrect_device_time);
                	description = getString(R.string.please_ensure_the_device_time_is_correctly_set);
                }
                 else if (!isConnected()) {
                 error = getString(R.string.no_connection_found);
                 description = getString(R.string.your_connection_to_the_wireless_network_is_turned_off);
                 // One listener instance is attached to both the OK and the Settings buttons.
                 DialogInterface.OnClickListener networkListener = new BbidErrorDialogListener(this);
                 DialogInterface.OnCancelListener cancelListener = new BbidErrorCancelListener(this);
                 // The dialog is built on a context wrapped in the AppSplashDialog style, so it
                 // takes that theme instead of the activity's.
                 final Context dialogContext = new ContextThemeWrapper(this, R.style.AppSplashDialog);
                 // A repeat of this error while a dialog is up dismisses the old dialog first, so
                 // repeated intents do not stack dialogs.
                 if (dialog != null) {
                     dialog.dismiss();
                 }
                 dialog = new AlertDialog.Builder(dialogContext).setMessage(R.string.your_connection_to_the_wireless_network_is_turned_off)
                         .setOnCancelListener(cancelListener)
                         .setPositiveButton(R.string.ok, networkListener)
                         .setNegativeButton(R.string.settings, networkListener)
                         .create();
                 dialog.show();
             }
                else {
                 // When the device is connected but the code still arrives, only the description
                 // changes and the generic title stays.
                 description = getString(R.string.limited_network_connection_info);
             }
             break;
            case 50150:
                description = getString(R.string.a_problem_has_occurred_in_bbm);
                break;
            case 50152:
                BbmLog.logErrorMessage("IDS error callback was invoked with the code 'USER_CASCELLED_AUTHORIZATION', which isn't an error", new Object[0]);
                description = getString(R.string.a_problem_has_occurred_in_bbm);
                break;
            case 50156:
                error = getString(R.string.unable_to_complete_setup);
                description = getString(R.string.blackberry_id_is_not_responding);
                break;

            default:
                break;
        }
        // Both views are set on every path, so a new intent replaces any text left by an earlier
        // code.
        descriptionView.setText(description);
        errorView.setText(error);
    }
    final boolean isConnected() {
        // getActiveNetworkInfo returns null when no network is active, and that case counts as not
        // connected.
        NetworkInfo networkInfo = ((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
