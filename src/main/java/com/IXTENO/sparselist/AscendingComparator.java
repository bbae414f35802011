/*
 * Orders elements by id in String order, which compares characters one by one, so "10" sorts
 * before "9" and "Z" before "a".
 */
package com.IXTENO.sparselist;

import com.IXTENO.d.store.Element;

import java.util.Comparator;

final class AscendingComparator implements Comparator
{

        final SparseList list;

        @Override
        public final int compare(Object left, Object right)
        {
            Element element = (Element)left;
            Element other = (Element)right;
            return element.getId().compareTo(other.getId());
        }

        AscendingComparator(SparseList sparseList)
        {
            list = sparseList;
        }
}
