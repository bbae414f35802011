/*
 * Orders IcebergEntry items by their address string, with a null address sorting before any
 * non-null one.
 */
package com.IXTENO.model;

import com.IXTENO.async.Value;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.conversation.SortedListModel;

final class ContactNameComparator extends SortedListModel {
    final BbmdsModel owner;

    ContactNameComparator(BbmdsModel bbmdsModel, Value value) {
        super(value);
        this.owner = bbmdsModel;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        String address = ((IcebergEntry) obj).getAddress();
        String address2 = ((IcebergEntry) obj2).getAddress();
        // Equal or both-null addresses give 0, and otherwise plain case-sensitive String order
        // applies; e.g. null vs "a" gives -1 and "a" vs null gives 1.
        return address == null ? (address2 == null ? 0 : -1) : address.equals(address2) ? 0 : address2 == null ? 1 : address.compareTo(address2);
    }
}
