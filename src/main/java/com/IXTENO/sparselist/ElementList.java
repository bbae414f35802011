/*
 * Keyed list of elements for SparseList, with each element keyed by its id, so lookups by id and
 * indexOfKey use the same strings that the comparators sort by.
 */
package com.IXTENO.sparselist;

import com.IXTENO.d.store.Element;
import com.IXTENO.d.a.list.KeyedList;

final class ElementList extends KeyedList
{

        final SparseList owner;

        @Override
        public final Object keyOf(Object obj)
        {
            return ((Element)obj).getId();
        }

        public static String idOf(Element element)
        {
            return element.getId();
        }

        private ElementList(SparseList sparseList)
        {
            super();
            owner = sparseList;
        }

        ElementList(SparseList sparseList, byte unused)
        {
            this(sparseList);
        }
}
