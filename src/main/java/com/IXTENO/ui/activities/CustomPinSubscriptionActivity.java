package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.RedeemResult;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.ui.HeaderButtonProgressActionBar;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.IXTENO.util.ToastUtil;

import java.text.MessageFormat;

import org.json.JSONException;

/**
 * The activity that allows for a custom pin to be retrieved
 */
public final class CustomPinSubscriptionActivity extends BaseActivity implements ShuntListener {
    //views
    HeaderButtonProgressActionBar headerActionBar;
    EditText pinEditText;
    private TextView errorText;
    private ImageView bannerImage;

    //data
    private ObservableMonitor presenter = new EntitlementCheckTask(this);
    /**
     * When true, updatePositiveButton applies its argument directly. Otherwise the save button is
     * always kept disabled. This is set only when the intent extra runEntitlementCheck is false.
     */
    boolean skipEntitlementCheck;
    boolean runEntitlementCheck;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscription_custompin);

        // setup action bar
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            headerActionBar = new HeaderButtonProgressActionBar(this,
                    MessageFormat.format(getResources().getString(R.string.custom_pin_activity_title), 0),
                    getResources().getString(R.string.cancel_narrowbutton),
                    getResources().getString(R.string.save));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));

            headerActionBar.setPositiveButtonOnClickListener(new PinConfirmClickListener(this));
            headerActionBar.setNegativeButtonOnClickListener(new PinRequestClickListener(this));
            // skipEntitlementCheck is still false at this point because it is read from the intent
            // further down, so the save button always starts disabled here.
            updatePositiveButton(false);
        }

        // get views early so we can manage events
        bannerImage = (ImageView) findViewById(R.id.custom_pin_banner_image);
        bannerImage.setImageDrawable(getResources().getDrawable(R.drawable.custom_pin_banner));

        pinEditText = (EditText) findViewById(R.id.custom_pin_edit_text);
        errorText = (TextView) findViewById(R.id.custom_pin_error_text);
        errorText.setVisibility(View.GONE);

        // set listeners
        pinEditText.setFocusable(true);
        pinEditText.setFocusableInTouchMode(true);

        pinEditText.setOnEditorActionListener(new PinEditorActionListener(this));
        pinEditText.addTextChangedListener(new PinTextWatcher(this));

        // setup the learn more link
        TextView link = (TextView) findViewById(R.id.custom_pin_learn_more);
        link.setOnClickListener(new OpenGenericTextListener(this));

        // add message listener
        Alaska.getMessageBus().addListener(this);

        //default it to true launched from other classes
        runEntitlementCheck = true;
        // Without an intent or extras, runEntitlementCheck stays true and skipEntitlementCheck
        // stays false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            //check if we should run the entitlement check
            runEntitlementCheck = getIntent().getExtras().getBoolean("runEntitlementCheck", true);
            if (!runEntitlementCheck) {
                // don't wait for entitlement check to run
                skipEntitlementCheck = true;
            }
        }

        // Finishing by any path other than finishWithResult returns 90. A success with no profile
        // name finishes with 91 instead.
        setResult(90);
    }

    @Override
    protected final void onResume() {
        super.onResume();

        // start the entitlement check
        presenter.start();
    }

    @Override
    protected final void onPause() {
        super.onPause();

        //stop the task
        presenter.stop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // reset
        bannerImage.setImageDrawable(null);

        // remove message listener
        Alaska.getMessageBus().removeListener(this);
    }

    /**
     * Enables or disables the save button
     *
     * @param enabled whether the save button should be enabled
     */
    void updatePositiveButton(boolean enabled) {
        // headerActionBar is null when the window has no action bar. In that case there is no
        // button to update.
        if (headerActionBar != null) {
            // do not wait for entitlement if skipEntitlementCheck is set
            if (skipEntitlementCheck) {
                headerActionBar.setPositiveButtonEnabled(enabled);
            } else {
                headerActionBar.setPositiveButtonEnabled(false);
            }
        }
    }

    /**
     * This will display error info depending on the given redeem result
     *
     * @param redeemResult the redeem result
     */
    protected final void showResultError(RedeemResult redeemResult) {
        if (redeemResult == RedeemResult.SUCCESS) {
            errorText.setVisibility(View.GONE);
        } else {
            String errorMessage;

            // determine error message
            switch(redeemResult) {
                case INVALID:
                    errorMessage = getResources().getString(R.string.set_vanitypin_result_invalid);
                    break;
                case USED:
                    errorMessage = getResources().getString(R.string.set_vanitypin_result_used);
                    break;
                case RESERVED:
                    errorMessage = getResources().getString(R.string.set_vanitypin_result_reserved);
                    break;
                case REFUSED:
                    errorMessage = getResources().getString(R.string.set_vanitypin_result_refused);
                    break;
                // Any result not listed above, including ones added to RedeemResult later, shows
                // the temporary server error text.
                default:
                    errorMessage = getResources().getString(R.string.a_temporary_server_error_has_occurred);
                    break;
            }

            // display the error
            errorText.setText(errorMessage);
            errorText.setVisibility(View.VISIBLE);

            BbmLog.logDebugMessage("custom pin error: " + redeemResult.toString());
        }
    }

    /**
     * Set the result for the activity then finish
     *
     * @param resultCode the result code
     */
    protected final void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public final void onMessage(ShuntMessage shuntMessage) {
        //handle the pin redeem result
        if ("setVanityPinResult".equals(shuntMessage.type)) {
            try {
                // parse the response
                RedeemResult redeemResult = RedeemResult.parse(shuntMessage.payload.getString("result"));

                //turn off progress
                headerActionBar.setProgressVisible(false);

                // react to the result
                if (redeemResult == RedeemResult.SUCCESS) {
                    // show toast
                    ToastUtil.showToast(this, getString(R.string.set_vanitypin_result_success));

                    //show share to feed dialog if there is a user name
                    String profileName = Alaska.getMessageModel().getCurrentUser().displayName;
                    // With a profile name, the dialog's skip and ok listeners end the flow.
                    // Without one, the activity finishes at once with 91.
                    if (profileName != null && !profileName.isEmpty()) {

                        final InfoDialog shareToFeedDialog = new InfoDialog(this);
                        final String sharedFeedMessage = getString(R.string.custom_pin_shared_feed_item, profileName);
                        shareToFeedDialog.setTitle(R.string.share_to_feed_title);
                        shareToFeedDialog.setFirstLine(getString(R.string.custom_pin_share_to_feed_body, profileName));
                        shareToFeedDialog.setLeftTextRes(R.string.button_skip);
                        shareToFeedDialog.setLeftClickListener(new DialogCancelListener(this, shareToFeedDialog));
                        shareToFeedDialog.setRightTextRes(R.string.ok);
                        shareToFeedDialog.setRightClickListener(new PinSaveListener(this, sharedFeedMessage, shareToFeedDialog));
                        // Not cancelable, so the dialog can only be left through skip or ok.
                        shareToFeedDialog.setCancelable(false);
                        shareToFeedDialog.show();

                    } else {
                        // finish
                        finishWithResult(91);
                    }
                } else {
                    // re-enable the edittext
                    pinEditText.setEnabled(true);
                    showResultError(redeemResult);
                }
            } catch (JSONException e) {
                BbmLog.logErrorMessage("Error parsing custom pin response");
                BbmLog.logDebug(e);
            }
        }
    }

    @Override
    public final void onConnected() {}
}
