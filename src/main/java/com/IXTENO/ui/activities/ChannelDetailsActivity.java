/*
 * Shows a channel's details in a ChannelDetailsFragment and offers an invite action from the
 * footer bar. onCreate gives the fragment this activity's footer bar and channel URI by assigning
 * its fields before the transaction is committed. Footer action 0 starts a barcode scan, and a
 * successful result is passed to InviteManager. closeActivity stops the fragment's observers.
 */
package com.IXTENO.ui.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.IXTENO.R;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.appdetails.ChannelDetailsFragment;

public class ChannelDetailsActivity extends ChannelSlidingMenuActivity {

    private FooterActionBar footerActionBar = null;
    private ChannelDetailsFragment previewFragment;
    private final PanelCallbacks footerListener = new ChannelDetailsCallback(this);

    // Handles a footer action; action 0 starts an invite for the channel
    static void handleFooterAction(ChannelDetailsActivity activity, int action) {
        // Action 0 starts a barcode scan with request code 1001 for this channel; any other action
        // is ignored.
        switch (action) {
            case 0:
                InviteManager.startBarcodeScan(activity, 1001, activity.getChannelUri());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is tested, so any request returning RESULT_OK, not only the scan,
        // is passed to the invite manager.
        if (resultCode == RESULT_OK) {
            InviteManager inviteManager = InviteManager.getInstance(getApplicationContext());
            inviteManager.handleBarcodeResult(data, ChannelDetailsActivity.this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_channel_details);
        this.footerActionBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
        this.footerActionBar.setOverflowEnabled(false);
        this.footerActionBar.setFooterActionBarListener(this.footerListener);

        FragmentManager fm = getFragmentManager();

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        this.previewFragment = new ChannelDetailsFragment();
        this.previewFragment.actionBar = this.footerActionBar;
        this.previewFragment.channelUri = getChannelUri();

        fragmentTransaction.replace(R.id.channel_preview_fragment_container, this.previewFragment);
        fragmentTransaction.commit();
    }

    @Override
    final protected void closeActivity() {
        // Requires previewFragment from onCreate with its view already created, since getView() is
        // dereferenced. It resets the shared footer bar, stops both observers and makes the view
        // non-clickable.
        super.closeActivity();
        ChannelDetailsFragment fragment = this.previewFragment;
        fragment.actionBar.setMinimalMode(false);
        fragment.actionBar.setOverflowEnabled(false);
        fragment.channelObserver.stop();
        fragment.membershipObserver.stop();
        fragment.getView().setClickable(false);
    }
}
