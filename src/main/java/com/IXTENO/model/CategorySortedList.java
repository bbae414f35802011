/*
 * Exposes the owner's categories sorted with CategoryComparator, pinning the id stored under the
 * "defaultCategory" global's "value" key.
 */
package com.IXTENO.model;

import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.util.TriState;

import java.util.Collections;
import java.util.List;

final class CategorySortedList extends AbstractResultAdapter<NamedEntry> {
    final int category;
    final BbmdsModel owner;

    CategorySortedList(BbmdsModel bbmdsModel, int category) {
        this.owner = bbmdsModel;
        this.category = category;
    }

    @Override
    public final boolean isLoaded() {
        return this.owner.getCategories().isLoaded() || this.owner.getGlobal("defaultCategory").state == TriState.MAYBE;
    }

    @Override
    protected final List<NamedEntry> computeValues() {
        // isLoaded() is true when either source reports it, so sorting happens only when both
        // report false; otherwise the result is empty.
        if (isLoaded()) {
            return Collections.emptyList();
        }
        List<NamedEntry> list = (List) this.owner.getCategories().getValue();
        // Sorts the list returned by getValue in place and returns that same list; a missing
        // "value" key yields default category id 0.
        Collections.sort(list, new CategoryComparator(this, (long) this.owner.getGlobal("defaultCategory").json.optInt("value")));
        return list;
    }
}
