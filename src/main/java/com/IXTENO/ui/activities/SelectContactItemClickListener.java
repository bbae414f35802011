/*
 * Handles a tap on a contact picker row in one of two modes set by activity.onlyOne. Single-pick
 * adds the entry to the matching selection set, copies that set into a result Intent and finishes
 * with RESULT_OK. Multi-pick toggles the row's activated state, updates selectedUris or
 * selectedPins, retitles the header with the count and refreshes the adapter, whose bindView
 * redraws rows from the same sets.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.R;
import com.IXTENO.iceberg.EntryType;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.util.ProtectionUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

final class SelectContactItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SelectContactActivity activity;

    SelectContactItemClickListener(SelectContactActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        IcebergEntry icebergentry;
        boolean selected;
        boolean flag1 = false;
        icebergentry = (IcebergEntry)activity.adapter.getItem(position);
        if (activity.onlyOne)
        {
            Intent intent = new Intent();
            // The find-more placeholder returns only the boolean extra and adds nothing to either
            // set.
            if (icebergentry.kind == EntryType.CONTACT && TextUtils.equals(icebergentry.contact.uri, "select_contact_activity_find_more_fake_user_uri"))
            {
                intent.putExtra("com.IXTENO.result.show.invites.tab", true);
            } else
            if (icebergentry.kind == EntryType.CONTACT && TextUtils.equals(icebergentry.contact.uri, "select_contact_activity_start_chat_from_pin_fake_user_uri"))
            {
                // When searchActive is set, the search text as typed is added to selectedPins like
                // a PIN row; otherwise focus moves to the search box and the method returns
                // without setting a result or finishing.
                if (activity.searchActive)
                {
                    String searchText = activity.searchBox.getText().toString();
                    activity.selectedPins.add(searchText);
                    intent.putStringArrayListExtra("com.IXTENO.selectedcontactspins", new ArrayList<>(activity.selectedPins));
                    // The passthrough bundle and ad id are copied only when present, the same way
                    // in all three adding branches.
                    if (activity.passthroughBundle != null)
                    {
                        intent.putExtra("com.IXTENO.selectcontact.bundle.passthrough", activity.passthroughBundle);
                    }
                    if (!TextUtils.isEmpty(activity.adIdToShare))
                    {
                        intent.putExtra("com.IXTENO.resultadid", activity.adIdToShare);
                    }
                } else
                {
                    activity.searchBox.requestFocus();
                    return;
                }
            } else
            if (icebergentry.kind == EntryType.CONTACT)
            {
                // Ordinary contacts go back by URI under the URIs key; PIN rows below go back by
                // getKey under the PINs key.
                activity.selectedUris.add(icebergentry.contact.uri);
                intent.putStringArrayListExtra("com.IXTENO.selectedcontactsuris", new ArrayList<>(activity.selectedUris));
                if (activity.passthroughBundle != null)
                {
                    intent.putExtra("com.IXTENO.selectcontact.bundle.passthrough", activity.passthroughBundle);
                }
                if (!TextUtils.isEmpty(activity.adIdToShare))
                {
                    intent.putExtra("com.IXTENO.resultadid", activity.adIdToShare);
                }
            } else
            {
                activity.selectedPins.add(icebergentry.getKey());
                intent.putStringArrayListExtra("com.IXTENO.selectedcontactspins", new ArrayList<>(activity.selectedPins));
                if (activity.passthroughBundle != null)
                {
                    intent.putExtra("com.IXTENO.selectcontact.bundle.passthrough", activity.passthroughBundle);
                }
                if (!TextUtils.isEmpty(activity.adIdToShare))
                {
                    intent.putExtra("com.IXTENO.resultadid", activity.adIdToShare);
                }
            }
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else
        {
            // The new state is the inverse of the row's activated state, which bindView keeps in
            // step with the sets.
            if (view.isActivated())
            {
                selected = false;
            } else
            {
                selected = true;
            }
            view.setActivated(selected);
            if (selected)
            {
                // In a group invite every entry, contact or PIN, is tracked by getKey in
                // selectedPins; otherwise contacts go by URI into selectedUris. Removal uses the
                // same test.
                if (!activity.isGroupInvite && icebergentry.kind != EntryType.PIN)
                {
                    activity.selectedUris.add(icebergentry.contact.uri);
                } else
                {
                    activity.selectedPins.add(icebergentry.getKey());
                }
            } else
            if (!activity.isGroupInvite && icebergentry.kind != EntryType.PIN)
            {
                activity.selectedUris.remove(icebergentry.contact.uri);
            } else
            {
                activity.selectedPins.remove(icebergentry.getKey());
            }
            // The count sums both sets, e.g. 2 URIs and 1 PIN give 3.
            int selectedCount = activity.selectedUris.size() + activity.selectedPins.size();
            // The protected title is used only when every selected contact is protected
            boolean allProtected = activity.showIfProtected && activity.selectedUris.size() > 0;
            // The loop stops at the first unprotected contact and does no lookups when
            // showIfProtected is off or selectedUris is empty.
            Iterator iterator = activity.selectedUris.iterator();
            do
            {
                if (!iterator.hasNext() || !allProtected)
                {
                    break;
                }
                ContactProfile contactprofile = activity.dataStore.getUser((String)iterator.next());
                allProtected &= ProtectionUtils.isProtectionEnabled(contactprofile);
            } while (true);
            if (allProtected)
            {
                // This title takes the count through getString's format arguments, while the
                // normal title goes through MessageFormat.
                activity.headerActionBar.setTitle(activity.getResources().getString(R.string.select_contact_activity_protected_title, new Object[] {
                    Integer.valueOf(selectedCount)
                }));
            } else
            {
                activity.headerActionBar.setTitle(MessageFormat.format(activity.getResources().getString(R.string.select_contact_activity_title), new Object[] {
                    Integer.valueOf(selectedCount)
                }));
            }
            // Footer action 0 stays enabled only while the count is below the contact list size: 4
            // of 10 keeps it on, 10 of 10 turns it off.
            activity.footerActionBar.setActionEnabled(0, selectedCount < activity.contactList.getValues().size());
            activity.adapter.notifyDataSetChanged();
        }
        if (!activity.onlyOne)
        {
            // In multi-pick mode the positive button is enabled exactly when either set is
            // non-empty.
            activity.headerActionBar.setPositiveButtonEnabled(!activity.selectedUris.isEmpty() || !activity.selectedPins.isEmpty() ? true : flag1);
        }
    }
}
