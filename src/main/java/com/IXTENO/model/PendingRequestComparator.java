/*
 * Orders PendingContact items by timestamp for PendingRequestList.
 */
package com.IXTENO.model;

import com.IXTENO.util.ToastUtil;

import java.util.Comparator;

final class PendingRequestComparator implements Comparator {
    final PendingRequestList owner;

    PendingRequestComparator(PendingRequestList pendingRequestList) {
        this.owner = pendingRequestList;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // The first argument's timestamp is subtracted from the second's; e.g. timestamps 100 and
        // 200 give 100, and ToastUtil.sign of that difference is the result.
        return ToastUtil.sign(((PendingContact) obj2).timestamp - ((PendingContact) obj).timestamp);
    }
}
