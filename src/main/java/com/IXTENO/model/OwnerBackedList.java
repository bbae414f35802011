/*
 * Copies the owner's subscriptions into a new list of Subscription items. The returned list is a
 * fresh ArrayList, so adding or removing items does not touch the source list, though the elements
 * themselves are shared.
 */
package com.IXTENO.model;

import com.IXTENO.async.LoadableList;
import com.IXTENO.conversation.AbstractResultAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class OwnerBackedList extends AbstractResultAdapter<Subscription> {
    final BbmdsModel owner;

    OwnerBackedList(BbmdsModel bbmdsModel) {
        this.owner = bbmdsModel;
    }

    @Override
    public final boolean isLoaded() {
        return this.owner.getSubscriptions().isLoaded();
    }

    @Override
    protected final List<Subscription> computeValues() {
        List<Subscription> arrayList = new ArrayList<>();
        LoadableList subscriptions = this.owner.getSubscriptions();
        // The copy is made only when isLoaded() reports false, and isLoaded() forwards the same
        // source flag; otherwise the empty list is returned.
        if (!subscriptions.isLoaded()) {
            Iterator it = ((List<Subscription>) subscriptions.getValue()).iterator();
            while (it.hasNext()) {
                arrayList.add((Subscription) it.next());
            }
        }
        return arrayList;
    }
}
