/*
 * Orders queued requests by priority, then by creation sequence, so requests of equal priority run
 * first-in, first-out.
 */
package com.IXTENO.util;

import java.util.Comparator;

final class PriorityComparator implements Comparator<QueuedRequest> {
    @Override
    public final int compare(QueuedRequest lhs, QueuedRequest rhs) {
        int priorityCompare = lhs.priority.compareTo(rhs.priority);
        return priorityCompare == 0 ? ToastUtil.sign(lhs.sequence - rhs.sequence) : priorityCompare;
    }
}
