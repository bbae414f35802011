/*
 * Hosts an AppDetailsFragment for the app id given in the intent, with a close button and payment
 * handling. The close button also serves as a lock: while it is disabled, back presses are
 * ignored, and any activity result re-enables it. Activity results go to PaymentController first
 * and reach the superclass only when it declines them. The controller obtained in onCreate is
 * disposed in onDestroy.
 */
package com.IXTENO.ui.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.ui.appdetails.AppDetailsFragment;
import com.IXTENO.util.ToastUtil;

public class AppDetailsActivity extends BaseActivity
{
    protected AppDetailsFragment detailsFragment;
    private PaymentController paymentController;
    private Button closeButton;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        String appId = getIntent().getStringExtra("app_id");
        // Setup continues only when finishIfFalse returns false; the condition passed is that the
        // app id is non-empty.
        if (!ToastUtil.finishIfFalse(this, !TextUtils.isEmpty(appId), "Must provide a app ID to activity"))
        {
            detailsFragment = new AppDetailsFragment();
            // Every intent extra, including "app_id", is handed to the fragment as its arguments.
            Bundle arguments = getIntent().getExtras();
            detailsFragment.setArguments(arguments);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.store_fragment_container, detailsFragment);
            // The commit is skipped once the activity is finishing. commitAllowingStateLoss lets
            // it run even after state has been saved, at the risk of the change being lost on
            // restore.
            if (!isFinishing())
            {
                transaction.commitAllowingStateLoss();
            }
            closeButton = (Button) findViewById(R.id.store_close);
            closeButton.setOnClickListener(new AppDetailsCloseClickListener(this));

            paymentController = PaymentController.getInstance(this);
        }
    }

    /**
     * Specify whether the close button should be enabled.
     *
     * @param enabled True to allow closing, false otherwise.
     */
    public final void setCloseButtonEnabled(boolean enabled)
    {
        // setEnabled is called only when the state actually changes.
        if (closeButton.isEnabled() != enabled)
        {
            closeButton.setEnabled(enabled);
        }
    }

    /**
     * Only allows going back while the close button is enabled.
     */
    @Override
    public void onBackPressed()
    {
        if (closeButton.isEnabled())
        {
            super.onBackPressed();
        }
    }

    protected void onResume()
    {
        super.onResume();
    }

    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // The null check limits dispose to cases where onCreate got past the app id check and
        // obtained the controller.
        if (paymentController != null)
        {
            PaymentController.dispose();
            paymentController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        BbmLog.logLifecycle("onActivityResult", AppDetailsActivity.class);

        // First let PaymentController handle the result.
        boolean requestHandled = PaymentController.onActivityResult(requestCode, resultCode, data);
        if (!requestHandled)
        {
            // Only pass to super if payment didn't handle the result!
            super.onActivityResult(requestCode, resultCode, data);
        }
        else
        {
            BbmLog.logDebugMessage("onActivityResult handled by PaymentController.");
        }

        // Runs on both branches, so any result, handled by payment or not, unlocks closing.
        setCloseButtonEnabled(true);
    }
}
