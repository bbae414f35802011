/*
 * Confirm button handler for the contact picker, with three outcomes chosen by the activity's
 * flags. A group invite sends invites to the selected PINs. A channel invite saves the selected
 * PINs and URIs with the typed message for that channel. Otherwise the selection goes back to the
 * caller as result extras. Both invite paths clear their pending invite state, and all three paths
 * finish the activity.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.util.ChannelMembershipHelper;
import com.IXTENO.util.ProtectionUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class ConfirmSelectionClickListener implements View.OnClickListener
{
    final SelectContactActivity activity;

    ConfirmSelectionClickListener(final SelectContactActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(final View v)
    {
        // Only computed on the plain result path; invites leave it false.
        boolean areAllProtected = false;
        BbmLog.logGestureEvent("mHeaderActionBar PositiveButton Clicked", SelectContactActivity.class);
        if (!this.activity.isGroupInvite)
        {
            if (this.activity.isChannelInvite)
            {
                final Intent intent = this.activity.getIntent();
                final String channelUri = intent.getStringExtra("channel_uri");
                final String customMessage = ((EditText)this.activity.findViewById(R.id.invite_message)).getText().toString();
                // New lists are built from the selected sets, so later changes to the activity's
                // sets do not reach the saved lists.
                ChannelMembershipHelper.saveChannelList(channelUri, customMessage, new ArrayList<String>(this.activity.selectedPins), new ArrayList<String>(this.activity.selectedUris));
                SelectContactActivity.clearChannelInvite(this.activity);
                this.activity.finish();
            }
            else
            {
                final Intent resultData = new Intent();
                // An empty selection adds no extra, so the caller finds the key missing rather
                // than an empty list.
                if (!this.activity.selectedUris.isEmpty())
                {
                    resultData.putStringArrayListExtra("com.IXTENO.selectedcontactsuris", new ArrayList<String>(this.activity.selectedUris));
                }
                if (!this.activity.selectedPins.isEmpty())
                {
                    resultData.putStringArrayListExtra("com.IXTENO.selectedcontactspins", new ArrayList<String>(this.activity.selectedPins));
                }
                // -1 means no category was chosen, and then the key is left out.
                if (this.activity.selectedCategoryId != -1L)
                {
                    resultData.putExtra("com.IXTENO.selectedcategoryid", this.activity.selectedCategoryId);
                }
                if (!TextUtils.isEmpty((CharSequence)this.activity.adIdToShare))
                {
                    resultData.putExtra("com.IXTENO.resultadid", this.activity.adIdToShare);
                }
                if (this.activity.passthroughBundle != null)
                {
                    resultData.putExtra("com.IXTENO.selectcontact.bundle.passthrough", this.activity.passthroughBundle);
                }
                // Starts true only when the flag asks for the check and at least one URI is
                // selected, so an empty selection reports false.
                areAllProtected = (this.activity.showIfProtected && this.activity.selectedUris.size() > 0);
                final Iterator<String> iterator = this.activity.selectedUris.iterator();
                // Stops at the first contact without protection enabled. Example: with three URIs
                // where the second lacks protection, the loop ends after two lookups with false.
                while (iterator.hasNext() && areAllProtected)
                {
                    final String userUri = iterator.next();
                    final ContactProfile sProfile = this.activity.dataStore.getUser(userUri);
                    areAllProtected = (areAllProtected & ProtectionUtils.isProtectionEnabled(sProfile));
                }
                resultData.putExtra("com.IXTENO.allSelectedAreProtectedEnabled", areAllProtected);
                final Bundle extras = this.activity.getIntent().getExtras();
                if (extras != null)
                {
                    // The launching intent's extras are added after the result keys, so an
                    // incoming extra with the same key replaces the value set above.
                    resultData.putExtras(extras);
                }
                this.activity.setResult(Activity.RESULT_OK, resultData);
                this.activity.finish();
            }
        }
        else
        {
            // Group invites go by PIN only; selected URIs are not used on this path.
            final String groupUri = this.activity.getIntent().getStringExtra("group_uri");
            final String groupName = this.activity.getIntent().getStringExtra("group_name");
            InviteManager.getInstance(this.activity.getApplicationContext())
                .sendGroupInvites(groupUri, groupName, new ArrayList<String>(this.activity.selectedPins));
            SelectContactActivity.clearGroupInvite(this.activity);
            this.activity.finish();
        }
    }
}
