/*
 * Lists blocked entries taken from the message model's stream and unblocks the chosen ones. On
 * delete it walks every subscription inside each selected entry and splits the user URIs into a
 * contact invitation list and an incoming message list. Each non-empty list goes to the invite
 * manager with its type, and a long toast confirms if either was sent. Subscriptions of any other
 * type are dropped.
 */
package com.IXTENO.ui.appdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.Toast;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.updates.Entry;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.RecentUpdateSubscription;
import com.IXTENO.model.RecentUpdateType;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlockedInvitesFragment extends BlockedItemsFragment
{

    public BlockedInvitesFragment()
    {
    }

    /**
     * The entry's name is the key FragmentAdapter reports when a row is clicked.
     */
    @Override
    final Object getItemKey(Object item)
    {
        return ((Entry)item).name;
    }

    @Override
    final Object getItemValue(Object item)
    {
        // Entries are passed through unchanged, so BlockedItemAdapter renders them in its Entry
        // branch.
        return (Entry)item;
    }

    @Override
    final Value getItems()
    {
        return app.getMessageStream();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The base view is inflated first, so the empty label exists before its text is replaced.
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        BbmLog.logLifecycle("onCreateView", BlockedInvitesFragment.class);
        ((TextView)view.findViewById(R.id.empty_label)).setText(R.string.no_blocked_invites);
        return view;
    }

    @Override
    final void deleteItems(List list)
    {
        BbmLog.logGestureEvent("Delete Blocked invites", BlockedInvitesFragment.class);
        ArrayList invitationUris = new ArrayList();
        ArrayList messageUris = new ArrayList();
        RecentUpdateSubscription recentupdatesubscription;
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            Iterator subscriptions = ((Entry)iterator.next()).items.iterator();
            do
            {
                if(!subscriptions.hasNext())
                    break;
                recentupdatesubscription = (RecentUpdateSubscription)subscriptions.next();
                if(recentupdatesubscription.type == RecentUpdateType.ContactInvitation)
                    invitationUris.add(recentupdatesubscription.userUri);
                else
                if(recentupdatesubscription.type == RecentUpdateType.IncomingMessage)
                    messageUris.add(recentupdatesubscription.userUri);
            } while(true);
        }

        boolean sent;

        // sent records whether either list went out. A selection holding neither invitations nor
        // incoming messages shows no toast.
        if(!invitationUris.isEmpty())
        {
            InviteManager.sendBlockedItems(invitationUris, RecentUpdateType.ContactInvitation);
            sent = true;
        } else
        {
            sent = false;
        }
        if(!messageUris.isEmpty())
        {
            InviteManager.sendBlockedItems(messageUris, RecentUpdateType.IncomingMessage);
            sent = true;
        }
        if(sent)
            ToastUtil.showToast(getActivity(), getString(R.string.update_removed_from_blocked_list), Toast.LENGTH_LONG);
    }
}
