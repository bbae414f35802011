/*
 * Shows an AppStoreFragment in a container with a footer action bar, using intent extras to set
 * the title and the collection. When an "app_id" extra is present, it also starts
 * AppDetailsActivity at once, so the store is left beneath the details screen. The home, up and
 * logo parts of the action bar are turned off.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.IXTENO.R;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.appdetails.AppStoreFragment;

public class AppStoreActivity extends SlidingMenuActivity
{
    private AppStoreFragment storeFragment;
    /**
     * Created once for each activity instance and passed to the footer bar in onCreate.
     */
    private final PanelCallbacks footerListener = new AppStoreDialogCallback(this);

    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        if (getIntent().hasExtra("collection_name"))
        {
            actionBar.setTitle(getIntent().getStringExtra("collection_name"));
        }
        storeFragment = new AppStoreFragment();
        Bundle args = new Bundle();
        // This flag is always put into the arguments and defaults to false, while the collection
        // id is added only when present.
        args.putBoolean("appUpdateAfterPurchase", getIntent().getBooleanExtra("appUpdateAfterPurchase", false));
        if (getIntent().hasExtra("collection_id"))
        {
            args.putString("collection_id", getIntent().getStringExtra("collection_id"));
        }
        storeFragment.setArguments(args);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.store_fragment_container, storeFragment);
        // The commit is skipped when the activity is already finishing.
        if (!isFinishing())
        {
            transaction.commitAllowingStateLoss();
        }
        FooterActionBar fab = (FooterActionBar) findViewById(R.id.footer_action_bar);
        fab.setFooterActionBarListener(new AppStoreActionListener(this));
        fab.setOverflowEnabled(false);
        fab.setFooterActionBarListener(footerListener);

        if (getIntent().hasExtra("app_id"))
        {
            String appId = getIntent().getStringExtra("app_id");
            // An empty app id launches nothing, and the store alone stays visible.
            if (!TextUtils.isEmpty(appId))
            {
                Intent appDetailsIntent = new Intent(this, AppDetailsActivity.class);
                appDetailsIntent.putExtra("app_id", appId);
                if (getIntent().hasExtra("view_source"))
                {
                    // The extra is copied as a Serializable under a different key: "view_source"
                    // is read and "viewSource" is written.
                    appDetailsIntent.putExtra("viewSource", getIntent().getSerializableExtra("view_source"));
                }
                startActivity(appDetailsIntent);
            }
        }
    }

    protected void onResume()
    {
        super.onResume();
    }

    protected void onDestroy()
    {
        // The fragment reference is dropped before the superclass teardown runs.
        storeFragment = null;
        super.onDestroy();
    }
}
