/*
 * Derives a display list of contact profiles from a source value, and keeps the previous list's
 * order for profiles that did not change. Until the first list is built, compute returns an empty
 * list while any profile is still MAYBE. After that, every compute rebuilds the list. Each rebuild
 * matches old and new profiles by uri, sorts changed and new profiles by name, merges them with
 * the unchanged ones, and keeps the result as the baseline for the next compute.
 */
package com.IXTENO.model;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.Value;
import com.IXTENO.util.ObjectEquality;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ItemListLoader extends DerivedValue {
    /**
     * Becomes true with the first rebuild. From then on, pending profiles no longer hold back a
     * rebuild.
     */
    private boolean computed = false;
    /**
     * The list returned by the last rebuild. It is the baseline for deciding which profiles
     * changed.
     */
    private List<ContactProfile> previous = new ArrayList<>();
    private final Value<List<ContactProfile>> source;

    @Override
    protected final Object compute() {
        boolean pending = false;
        for (ContactProfile contactProfile : this.source.getValue()) {
            if (contactProfile.state == TriState.MAYBE) {
                pending = true;
            }
        }
        List<ContactProfile> list;
        // The first list is only built once no profile is still pending
        if (pending && !this.computed) {
            list = Collections.emptyList();
        } else {
            this.computed = true;
            List<ContactProfile> previous = this.previous;
            List<ContactProfile> unchanged = new ArrayList<>();
            List<ContactProfile> changed = new ArrayList<>();
            // Keyed by uri, so a later source profile with the same uri replaces an earlier one.
            HashMap<Object, ContactProfile> byUri = new HashMap<>();
            for (ContactProfile contactProfile : this.source.getValue()) {
                byUri.put(contactProfile.uri, contactProfile);
            }
            for (ContactProfile oldProfile : previous) {
                // Removing each matched uri leaves only the profiles missing from the previous
                // list in the map. Previous profiles no longer in the source are dropped.
                ContactProfile newProfile = byUri.remove(oldProfile.uri);
                if (newProfile != null) {
                    if (ObjectEquality.areEqual(oldProfile, newProfile)) {
                        unchanged.add(newProfile);
                        continue;
                    }
                    changed.add(newProfile);
                }
            }
            // For example, with previous [A, B] and source [B', C] where B' differs from B, A is
            // dropped, B' and C are sorted into changed, and unchanged stays empty.
            changed.addAll(byUri.values());
            // Unchanged profiles keep their order; changed and new ones are sorted and merged in
            list = SortedLists.merge(SortedLists.sortByName(changed), unchanged);
            this.previous = list;
        }
        return list;
    }

    public ItemListLoader(Value<List<ContactProfile>> source) {
        this.source = source;
        this.eager = true;
    }
}
