package com.IXTENO.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

/*
 * Hosts an empty container that fragments can be added to for testing.
 */
public class BBMFragmentTestActivity extends Activity
{

    /**
     * Called when the activity is first created.
     * @param savedInstanceState If the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     * recently supplied in onSaveInstanceState(Bundle). <b>Note: Otherwise it is null.</b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Container with a fixed id so fragments can be added to or replaced in it.
        LinearLayout container = new LinearLayout(this);
        // A fixed id lets tests add or replace fragments by container id; it must not clash with
        // any id a tested fragment uses.
        container.setId(0x12345678);
        setContentView(container);
    }
}
