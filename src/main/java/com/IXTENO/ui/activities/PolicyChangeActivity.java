/*
 * Shows the title and message for a protection state parsed from the "protected_state" intent
 * extra, under a fixed action-bar title. Footer taps go to PolicyChangeCallbacks.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.model.ProtectedState;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.util.ProtectionUtils;

public class PolicyChangeActivity extends SlidingMenuActivity
{
    private TextView messageView;
    private TextView titleView;

    public PolicyChangeActivity()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_policy_change);
        titleView = (TextView)findViewById(R.id.policy_title);
        messageView = (TextView)findViewById(R.id.policy_message);
        // The state is parsed once, and the same value drives both the title and the message text.
        ProtectedState state = ProtectedState.parse(getIntent().getStringExtra("protected_state"));
        titleView.setText(ProtectionUtils.getModeTitle(this, state));
        messageView.setText(ProtectionUtils.getModeMessage(this, state));
        getActionBar().setCustomView(R.layout.view_actionbar_title);
        // Only the custom title view is shown.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((TextView)getActionBar().getCustomView().findViewById(R.id.actionbar_title)).setText(R.string.policy_change_title);
        FooterActionBar footeractionbar = (FooterActionBar)findViewById(R.id.footer_action_bar);
        // No overflow menu and no footer actions are added here.
        footeractionbar.setOverflowEnabled(false);
        footeractionbar.setFooterActionBarListener(new PolicyChangeCallbacks(this));
    }

    /**
     * Both lifecycle overrides only call through to the base class.
     */
    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
    }
}
