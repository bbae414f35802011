/*
 * Hosts a SubscriptionConfirmFragment for the app id given in the intent, using the same layout
 * and close button as the details screen. The back press works only while the close button is
 * enabled, and any activity result re-enables it. Results are not passed on to the superclass
 * here, and no payment controller is held.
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
import com.IXTENO.ui.appdetails.SubscriptionConfirmFragment;
import com.IXTENO.util.ToastUtil;

public class AppSubscriptionConfirmationActivity extends BaseActivity
{
    protected SubscriptionConfirmFragment subscriptionFragment;
    private Button closeButton;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        String productId = getIntent().getStringExtra("app_id");
        // Setup continues only when finishIfFalse returns false, given that the id read from
        // "app_id" is non-empty.
        if (!ToastUtil.finishIfFalse(this, !TextUtils.isEmpty(productId), "Must provide a app ID to activity"))
        {
            subscriptionFragment = new SubscriptionConfirmFragment();
            // All intent extras become the fragment's arguments.
            Bundle arguments = getIntent().getExtras();
            subscriptionFragment.setArguments(arguments);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.store_fragment_container, subscriptionFragment);
            // The commit is skipped once the activity is finishing.
            if (!isFinishing())
            {
                transaction.commitAllowingStateLoss();
            }
            closeButton = (Button) findViewById(R.id.store_close);
            closeButton.setOnClickListener(new SubscriptionCloseClickListener(this));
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
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        BbmLog.logLifecycle("onActivityResult", AppSubscriptionConfirmationActivity.class);

        // Every result unlocks the close button, and with it the back press, whatever the request
        // or result code.
        if (!closeButton.isEnabled())
        {
            closeButton.setEnabled(true);
        }
    }
}
