/*
 * Orders elements by id in reverse String order, so "9" comes before "10" and "b" before "a";
 * SparseList uses it when built with descendingOrder set.
 */
package com.IXTENO.sparselist;

import com.IXTENO.d.store.Element;

import java.util.Comparator;

final class DescendingComparator implements Comparator
{

        final SparseList list;

        @Override
        public final int compare(Object left, Object right)
        {
            Element element = (Element)left;
            Element other = (Element)right;
            return other.getId().compareTo(element.getId());
        }

        DescendingComparator(SparseList sparseList)
        {
            list = sparseList;
        }
}
