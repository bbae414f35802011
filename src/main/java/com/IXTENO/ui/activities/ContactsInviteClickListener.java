/*
 * A condition that, when checked, shows the invites tab if there are no contacts, or else opens
 * contact selection limited to one contact with a find-more option. It always returns true.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.R;
import com.IXTENO.async.Condition;

import java.util.List;

final class ContactsInviteClickListener implements Condition {
    final MainActivity activity;

    ContactsInviteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean check() {
        // The store's contacts value is cast to a List, and an empty list means there is nobody to
        // pick.
        if (((List) this.activity.appComponent.store.getContacts().getValue()).size() == 0) {
            this.activity.selectTab(R.id.slide_menu_item_main_invites);
        } else {
            Intent selectContactsIntent = new Intent(this.activity, SelectContactActivity.class);
            selectContactsIntent.putExtra("com.IXTENO.onlyone", true);
            selectContactsIntent.putExtra("com.IXTENO.showfindmore", true);
            this.activity.startActivityForResult(selectContactsIntent, 1);
        }
        return true;
    }
}
