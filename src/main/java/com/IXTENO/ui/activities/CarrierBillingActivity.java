/*
 * Runs a carrier billing purchase in a web view and returns the outcome to the caller as an
 * activity result. onCreate builds the web view, adds the device locale as an Accept-Language
 * header, and loads the billing base URL followed by the content ID from the launching intent. The
 * chrome and web view clients it installs receive the page callbacks. handleResultUrl turns the
 * result URL's query into a CarrierBillingResult. On success it finishes at once; otherwise it
 * switches the screen into result mode with buttons. The progress bar and both flags are static
 * fields, so every instance shares them.
 */
package com.IXTENO.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.payment.method.carrierbilling.CarrierBillingMethod;
import com.IXTENO.payment.method.carrierbilling.CarrierBillingResult;
import com.IXTENO.ui.BbmWebView;
import com.IXTENO.util.ToastUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CarrierBillingActivity extends Activity {
    BbmWebView webView;
    String contentId;
    TextView resultTextView;
    CarrierBillingResult purchaseResult;

    // Progress bar of the current payment screen
    private static ProgressBar progressBar;

    private LinearLayout mainLayout;
    private LinearLayout buttonLayout;
    private View dividerView;

    // Set once navigation is locked; disables the back key
    static boolean navigationLocked = false;

    // Set once the result URL has been handled
    static boolean resultReceived;

    // Reads the purchase result from the result URL and shows it
    static void handleResultUrl(CarrierBillingActivity activity, String url) {
        // The four query values are read without checks, so any of them may be null; they are
        // stored together with this activity's contentId.
        Uri uri = Uri.parse(url);
        String responseCode = uri.getQueryParameter("ResponseCode");
        String transactionId = uri.getQueryParameter("BangoTransactionId");
        String userId = uri.getQueryParameter("BangoUserId");
        String subscriptionId = uri.getQueryParameter("BangoSubscriptionId");
        activity.purchaseResult = new CarrierBillingResult(responseCode, transactionId, activity.contentId, userId,
                subscriptionId);

        // Both buttons get their listeners on every call, before the branch below decides which of
        // them are shown and enabled.
        Button cancelButton = (Button) activity.findViewById(R.id.purchase_cancel_button);
        cancelButton.setOnClickListener(new CarrierBillingClickListener(activity));
        Button continueButton = (Button) activity.findViewById(R.id.purchase_continue_button);
        continueButton.setOnClickListener(new CarrierBillingClickListener2(activity));

        // A result is treated as well-formed only when there are at least two query parameters and
        // one of them is ResponseCode. For example, ?ResponseCode=X alone has one name and falls
        // to the unexpected-error branch.
        if (uri.getQueryParameterNames().size() >= 2 && uri.getQueryParameter("ResponseCode") != null) {
            // On failure the screen stays open in result mode with both buttons enabled, and the
            // tracker gets false for both flags.
            if (!activity.purchaseResult.isSuccess()) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setEnabled(true);
                activity.resultTextView.setText(activity.getString(R.string.purchase_failed_message));
                continueButton.setEnabled(true);
                activity.setResultMode(true);
                Alaska.getEventTracker().setCarrierBillingResult(responseCode, transactionId, false, false, null);
            } else {
                // On success no result mode is entered; finishWithResult picks the result code
                // from the stored result.
                ToastUtil.showToast(activity, activity.getString(R.string.purchase_success_message), 1);
                activity.finishWithResult();
                Alaska.getEventTracker().setCarrierBillingResult(responseCode, transactionId, true, false, null);
            }
        } else {
            // For a malformed result the cancel button is relabelled OK and continue is hidden,
            // leaving one way out. Only this branch sets the tracker's fourth flag and passes the
            // subscription ID.
            activity.resultTextView.setText(activity.getString(R.string.purchase_unexpected_error_message));
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(activity.getString(R.string.ok));
            cancelButton.setEnabled(true);
            continueButton.setEnabled(false);
            continueButton.setVisibility(View.GONE);
            activity.setResultMode(true);
            Alaska.getEventTracker().setCarrierBillingResult(responseCode, transactionId, false, true,
                    subscriptionId);
        }
        resultReceived = true;
    }

    static boolean lockNavigation() {
        navigationLocked = true;
        return true;
    }

    /**
     * Finishes with code 1000 whatever the outcome and attaches the parsed result only when one
     * exists. finishWithResult instead picks 1001 or 1002.
     */
    static void finishWithCurrentResult(CarrierBillingActivity activity) {
        Intent data = new Intent();
        if (activity.purchaseResult != null) {
            data.putExtra("bangoResult", activity.purchaseResult);
        }
        activity.setResult(1000, data);
        activity.finish();
    }

    // Allows other classes to change visibility of the progress bar
    public static void setProgressVisible(boolean visible)
    {
        // Calls made before onCreate has assigned the static field do nothing.
        if(CarrierBillingActivity.progressBar != null)
        {
            CarrierBillingActivity.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_carrier_billing);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Reset here because the flag is static and would otherwise carry an earlier purchase's
        // state into this one.
        resultReceived = false;

        CarrierBillingActivity.progressBar = (ProgressBar)this.findViewById(R.id.progress_bar_payment);

        setProgressVisible(true); // Progress bar is set visible

        mainLayout = (LinearLayout)findViewById(R.id.cb_main_layout);
        buttonLayout = (LinearLayout)findViewById(R.id.cb_button_layout);
        resultTextView = (TextView)findViewById(R.id.result_text_view);
        dividerView = (View)findViewById(R.id.cb_divider);


        // The web view is created programmatically.
        webView = new BbmWebView(this);
        // Hidden first; setResultMode(false) then makes it visible along with the progress bar and
        // hides the buttons, result text and divider.
        webView.setVisibility(View.GONE);
        setResultMode(false);
        // createInstance must come before CookieSyncManager.getInstance, which throws if no
        // instance exists yet.
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();

        if(mainLayout != null)
        {
            // Index 0 places the web view before the views declared in the layout.
            mainLayout.addView(webView, 0); // the web view goes above the other views

        }

        setFinishOnTouchOutside(false); // Touches outside the window do not close it

        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // Without extras contentId stays null, and String.concat below throws on a null
            // argument, so the launching intent must supply the content ID extra.
            contentId = extras.getString("bangoContentID");
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebChromeClient(new CarrierBillingChromeClient(this));
        webView.setWebViewClient(new CarrierBillingWebViewClient(this, this));

        // Allows the locale to be set for the web app
        Map<String, String> map = new HashMap<String, String>();
        String languageString = "";
        Locale locale = getResources().getConfiguration().locale;
        // Builds the language, then a hyphen and the country if one is set. For example, en with
        // GB gives en-GB, and fr with no country gives fr. Locales with both parts empty leave the
        // header out.
        if (locale != null && (locale.getLanguage().length() != 0 || locale.getCountry().length() != 0))
        {
            StringBuilder sb = new StringBuilder(7);
            if (locale.getLanguage().equals("in"))
            {
                sb.append("id"); // Android reports Indonesian as "in".
            }
            else
            {
                sb.append(locale.getLanguage());
            }
            if (locale.getCountry().length() > 0)
            {
                sb.append('-');
            }
            sb.append(locale.getCountry());
            languageString = sb.toString();
        }
        BbmLog.logInfoMessage("Locale set for CB request is: "+languageString);
        if (languageString != null && !languageString.isEmpty())
        {
            map.put("Accept-Language", languageString);
        }

        // We have to send the content ID
        String url = CarrierBillingMethod.getBaseUrl().concat(contentId);
        // The header map applies to this load only.
        webView.loadUrl(url, map);
    }

    /**
     * Back finishes with 1002 and an empty intent only while navigation is unlocked and no result
     * code is stored; otherwise the key is swallowed.
     */
    @Override
    public void onBackPressed()
    {
        // The back key is disabled when the view is in locked mode
        // or once a result exists
        if(navigationLocked == false && (purchaseResult == null || purchaseResult.resultCode == null))
        {
            setResult(1002, new Intent());
            finish();
        }
    }

    /**
     * Returns 1001 only for a stored, non-empty, successful result and 1002 otherwise. The result
     * is attached whenever its code is non-empty, so a failure returns 1002 with the result. A
     * null purchaseResult gives 1002 with no extra.
     */
    final void finishWithResult() {
        int resultCode = 1002;
        Intent data = new Intent();

        if (purchaseResult != null && purchaseResult.resultCode != null && purchaseResult.resultCode.length() > 0) {
            if (purchaseResult.isSuccess()) {
                resultCode = 1001;
            }

            data.putExtra("bangoResult", purchaseResult);
        }

        setResult(resultCode, data);
        finish();
    }

    /**
     * Switches between page mode (web view and progress bar) and result mode (buttons, text and
     * divider). Each target is null-checked first.
     */
    final void setResultMode(boolean resultMode)
    {
        setProgressVisible(!resultMode);

        if(webView != null)
        {
            webView.setVisibility(resultMode ? View.GONE : View.VISIBLE);
        }

        if(buttonLayout != null)
        {
            buttonLayout.setVisibility(resultMode ? View.VISIBLE : View.GONE);
        }

        if(resultTextView != null)
        {
            resultTextView.setVisibility(resultMode ? View.VISIBLE : View.GONE);
        }

        if(dividerView != null)
        {
            dividerView.setVisibility(resultMode ? View.VISIBLE : View.GONE);
        }
    }
}
