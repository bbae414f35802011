/*
 * Inflates one contact cell for the grid view and resets its avatar to the default content before
 * it is handed out.
 */
package com.IXTENO.ui.appdetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.R;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.ViewFactory;

final class ContactGridViewFactory implements ViewFactory {
    final ContactsFragment fragment;

    ContactGridViewFactory(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View createView(ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the layout params come from the parent
        // while leaving attaching to the grid.
        View contact = LayoutInflater.from(this.fragment.context).inflate(R.layout.list_item_contact_grid, parent, false);
        ((AvatarView) contact.findViewById(R.id.contact_avatar)).setContentDefault();
        return contact;
    }
}
