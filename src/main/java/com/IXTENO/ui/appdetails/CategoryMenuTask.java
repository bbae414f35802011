/*
 * Builds and opens the secondary sliding menu for the category header the user long-pressed in the
 * contacts list. It reads the fragment's selectedItemId, looks up that section's category in the
 * data store and fills the activity's secondary menu with a title, rename and move items, and a
 * delete item. The menu opens only once the category and its contents are ready, and
 * selectedItemId is then reset to -1.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.R;
import com.IXTENO.model.NamedEntry;
import com.IXTENO.model.UserReference;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.ui.Section;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.activities.CategoriesContextClickListener;
import com.IXTENO.ui.activities.CategoriesContextMenuListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.List;

final class CategoryMenuTask extends AutoMonitor {
    final ContactsFragment fragment;

    CategoryMenuTask(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        // -1 means no header is pending, which is also the value set after the menu opens, so a
        // later run returns here at once.
        if (this.fragment.selectedItemId == -1) {
            return true;
        }
        // selectedItemId is used as a position in contactsList, and the Section header at that
        // position is a Long category id.
        long sectionId = ((Long) ((Section) this.fragment.contactsList.getValue().get((int) this.fragment.selectedItemId)).header).longValue();
        // The PIN section built by ContactSectionsLoader has no category behind it, so no menu is
        // built for it.
        if (sectionId == -777) {
            return true;
        }
        NamedEntry category = this.fragment.dataStore.getCategory(Long.toString(sectionId));
        // Returns false without touching the menu until the category's triState is YES.
        if (category.triState != TriState.YES) {
            return false;
        }
        MainActivity activity = (MainActivity) this.fragment.getActivity();
        SlideMenuFragment menu = activity.secondaryMenuFragment;
        boolean menuValid = category.triState == TriState.YES;
        if (menuValid) {
            LoadableList contentsList = activity.appComponent.store.getCategoryContents(String.valueOf(category.id));
            // When this reports true, menuValid becomes false and the method returns false, so the
            // menu is neither filled nor shown.
            if (contentsList.isLoaded()) {
                menuValid = false;
            } else {
                List<UserReference> contents = (List) contentsList.getValue();
                int contentSize = contents.size();
                SlidingMenuItemData deleteTag = new SlidingMenuItemData(Integer.valueOf(R.drawable.disableable_remove), activity.getString(R.string.contact_delete_category), null);
                // Deletion is offered only for a deletable category with no members; otherwise the
                // item is still passed to setMenuItems, hidden.
                if (category.canDelete && contentSize == 0) {
                    deleteTag.setVisible(true);
                    menu.setBottomItemClickListener(new CategoriesContextClickListener(activity, category));
                } else {
                    deleteTag.setVisible(false);
                }
                String title = MessageTextFormatter.displayName(category);
                // Exactly 1 member uses the singular string, so 1 gives num_contact, while 0 or 3
                // give num_contacts.
                SlidingMenuItemData titleTag = new SlidingMenuItemData(null, title, contentSize == 1 ? activity.getString(R.string.num_contact, new Object[]{Integer.valueOf(contentSize)}) : activity.getString(R.string.num_contacts, new Object[]{Integer.valueOf(contentSize)}));
                List<SlidingMenuItemData> items = new ArrayList();
                items.add(new SlidingMenuItemData(R.id.slide_menu_item_contacts_rename_category, Integer.valueOf(R.drawable.ic_navigationbar_settings), activity.getString(R.string.contacts_rename_category, new Object[]{MessageTextFormatter.displayName(category)}), null));
                items.add(new SlidingMenuItemData(R.id.slide_menu_item_contacts_move_contacts, Integer.valueOf(R.drawable.ic_overflow_move_contact), activity.getString(R.string.contacts_move_contacts), null));
                menu.setMenuItems(items, titleTag, deleteTag);
                menu.itemSelectedListener = new CategoriesContextMenuListener(activity, category, contentsList);
                menuValid = true;
            }
        }
        if (!menuValid) {
            return false;
        }
        activity.showSecondaryMenu();
        // Clearing the selection after showing the menu keeps the next run from reopening it for
        // the same header.
        this.fragment.selectedItemId = -1;
        return true;
    }
}
