package com.IXTENO.ui.appdetails;

import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.RecentUpdateSubscription;
import com.IXTENO.ui.activities.BlockedContactsActivity;
import com.IXTENO.updates.Entry;
import com.IXTENO.util.TriState;
import com.IXTENO.util.UpdateViewHelper;

/**
 * Runs after a long-click on a blocked item: it fills the activity's context slide menu with the
 * item's name and detail line, opens the menu and then clears the fragment's selected item. It
 * waits while the contact behind the item is still loading.
 */
final class SelectionMonitor extends AutoMonitor {
    final BlockedItemsFragment fragment;

    SelectionMonitor(BlockedItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        Object selected = fragment.selected;
        if (selected == null || !fragment.isAdded()) {
            return true;
        }
        // The header shows the same name and detail line as the item's row.
        Object value = fragment.getItemValue(selected);
        String title;
        String subtitle;
        if (value instanceof GroupSettings) {
            title = ((GroupSettings) value).name;
            subtitle = fragment.getString(R.string.blocked_group_update_subtitle);
        } else {
            String uri = value instanceof Entry ? ((Entry) value).name : ((RecentUpdateSubscription) value).userUri;
            ContactProfile contact = fragment.app.getUser(uri);
            if (contact.state == TriState.MAYBE) {
                return false;
            }
            title = MessageTextFormatter.displayName(contact);
            subtitle = value instanceof Entry ? MessageTextFormatter.firstEntry(contact)
                    : UpdateViewHelper.blockedUpdateTypeLabel(fragment.getActivity(), ((RecentUpdateSubscription) value).type);
        }
        BlockedContactsActivity activity = (BlockedContactsActivity) fragment.getActivity();
        BlockedItemsFragment.fillContextMenu(fragment, activity.secondaryMenuFragment, title, subtitle);
        activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
        BlockedItemsFragment.clearSelected(fragment);
        return true;
    }
}
