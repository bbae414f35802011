/*
 * Orders GroupListItems alphabetically by their display name, ignoring case; GroupListLoader uses
 * it to sort the combined groups list.
 */
package com.IXTENO.ui.appdetails;

import java.util.Comparator;

/**
 * Compares GroupListItems by name.
 */
final class GroupNameComparator implements Comparator {

    final GroupListLoader loader;

    GroupNameComparator(GroupListLoader loader) {
        this.loader = loader;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        GroupListItem item1 = (GroupListItem) object1;
        GroupListItem item2 = (GroupListItem) object2;
        // The names are compared case-insensitively: "Team" and "team" compare as 0, and "apple"
        // sorts before "Banana".
        return item1.name.compareToIgnoreCase(item2.name);
    }
}
