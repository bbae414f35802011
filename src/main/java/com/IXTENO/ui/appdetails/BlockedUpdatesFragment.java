/*
 * Lists blocked updates loaded by InboxItemLoader, which mix per-user update subscriptions with
 * group settings, and unblocks the chosen ones. Subscriptions are keyed by user URI plus type and
 * shown as they are; groups are keyed by URI and shown through the group manager's lookup. On
 * delete, subscriptions become JSON objects removed from the userBlockedItem list in the data
 * store. Groups become JSON objects with ignoreUpdatesForThisGroup set to false and are sent as a
 * group batch, then a toast confirms.
 */
package com.IXTENO.ui.appdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.Toast;
import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.RecentUpdateSubscription;
import com.IXTENO.d.store.Element;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockedUpdatesFragment extends BlockedItemsFragment
{

    /**
     * Taken from Alaska's contact model at construction and cast to GroupStoreBase when a batch is
     * sent.
     */
    GroupsModel groupManager;

    public BlockedUpdatesFragment()
    {
        groupManager = Alaska.getContactModel();
    }

    @Override
    final Object getItemKey(Object item)
    {
        Element element = (Element)item;
        // The key joins URI and type with no separator, so one user gets a separate key per
        // blocked type. For example, URI u with type T gives the key uT.
        if(element instanceof RecentUpdateSubscription)
            return (new StringBuilder()).append(((RecentUpdateSubscription)element).userUri).append(((RecentUpdateSubscription)element).type).toString();
        else
            return ((GroupSettings)element).uri;
    }

    @Override
    final Object getItemValue(Object item)
    {
        Element element = (Element)item;
        // Groups are replaced by the group manager's lookup for the same URI.
        if(element instanceof RecentUpdateSubscription)
            return (RecentUpdateSubscription)element;
        else
            return groupManager.getGroup(((GroupSettings)element).uri);
    }

    @Override
    final Value getItems()
    {
        // A new loader is made on each call, and the base onCreateView calls this once per view
        // creation.
        return new InboxItemLoader(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The base view is inflated first, so the empty label exists before its text is set.
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        BbmLog.logLifecycle("onCreateView", BlockedUpdatesFragment.class);
        ((TextView)view.findViewById(R.id.empty_label)).setText(R.string.no_blocked_updates);
        return view;
    }

    @Override
    final void deleteItems(List list)
    {
        BbmLog.logGestureEvent("Delete Blocked updates", BlockedUpdatesFragment.class);
        try
        {
            ArrayList blockedUpdates = new ArrayList();
            ArrayList groupUpdates = new ArrayList();
            Element element;
            JSONObject jsonobject;
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                element = (Element)iterator.next();
                // Each element goes into one list according to its class. Elements of neither
                // class are skipped.
                if(element instanceof RecentUpdateSubscription)
                {
                    jsonobject = new JSONObject();
                    jsonobject.put("userUri", ((RecentUpdateSubscription)element).userUri);
                    jsonobject.put("type", ((RecentUpdateSubscription)element).type);
                    jsonobject.put("typeUri", ((RecentUpdateSubscription)element).typeUri);
                    blockedUpdates.add(jsonobject);
                    continue;
                }
                if(element instanceof GroupSettings)
                {
                    jsonobject = new JSONObject();
                    jsonobject.put("uri", ((GroupSettings)element).uri);
                    // The group is sent with ignoreUpdatesForThisGroup false, the group
                    // counterpart of removing a subscription from the blocked list.
                    jsonobject.put("ignoreUpdatesForThisGroup", false);
                    groupUpdates.add(jsonobject);
                }
            }

            // Each request is sent only when its list has items, so a selection of a single kind
            // sends a single request.
            if(!blockedUpdates.isEmpty())
                ((DataStore)app).evict(NoOpRequest.requestListRemove(blockedUpdates, "userBlockedItem"));
            if(!groupUpdates.isEmpty())
                ((GroupStoreBase)groupManager).send(GroupStore.createListItemsBatch(groupUpdates, "group"));
        }
        catch(JSONException jsonexception)
        {
            // A JSON failure while building the lists skips both sends, yet the toast below still
            // shows.
            BbmLog.logError(jsonexception);
        }
        ToastUtil.showToast(getActivity(), getString(R.string.update_removed_from_blocked_list), Toast.LENGTH_LONG);
    }
}
