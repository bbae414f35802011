/*
 * Sorts and merges contact profile lists by display name, using the default-locale Collator.
 * sortByName computes one collation key per profile and orders indices by those keys. merge
 * combines two lists that must each already be in that collator order.
 */
package com.IXTENO.model;

import com.IXTENO.conversation.MessageTextFormatter;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SortedLists {
    public static List<ContactProfile> merge(List<ContactProfile> list1, List<ContactProfile> list2) {
        int index2 = 1;
        // An empty input makes merge return the other list itself rather than a new list.
        if (list1.isEmpty()) {
            return list2;
        }
        if (list2.isEmpty()) {
            return list1;
        }
        List<ContactProfile> merged = new ArrayList<>(list1.size() + list2.size());
        String[] namesOf = namesOf(list1);
        String[] namesOf2 = namesOf(list2);
        Collator collator = Collator.getInstance();
        Comparator<String> collatorComparator = new CollatorComparator(collator);
        // The list with the collator-smaller head supplies a prefix found by binary search; on
        // equal heads list2 goes first, matching the tie rule of the main loop.
        int list1First = collatorComparator.compare(namesOf[0], namesOf2[0]) < 0 ? 1 : 0;
        int index1;
        if (list1First != 0) {
            // Example: with names Ann, Dan and Bob, Cat, Ann sorts first and Bob's insertion point
            // in list1 is 1. So Ann and then Bob are added and both indices end at 1; the loop
            // then adds Cat, and the tail loop adds Dan.
            index1 = insertionIndex(namesOf, namesOf2[0], collatorComparator);
            for (int j = 0; j < index1; j += 1) {
                merged.add(list1.get(j));
            }
            merged.add(list2.get(0));
        } else {
            index2 = insertionIndex(namesOf2, namesOf[0], collatorComparator);
            for (int j = 0; j < index2; j += 1) {
                merged.add(list2.get(j));
            }
            merged.add(list1.get(0));
            index1 = 1;
        }
        while (index1 < namesOf.length && index2 < namesOf2.length) {
            // Ties take the list2 element because only a strictly smaller list1 name wins.
            if (collator.compare(namesOf[index1], namesOf2[index2]) < 0) {
                merged.add(list1.get(index1));
                index1 += 1;
            } else {
                merged.add(list2.get(index2));
                index2 += 1;
            }
        }
        while (index1 < namesOf.length) {
            merged.add(list1.get(index1));
            index1 += 1;
        }
        while (index2 < namesOf2.length) {
            merged.add(list2.get(index2));
            index2 += 1;
        }
        return merged;
    }

    private static int insertionIndex(String[] names, String name, Comparator<String> comparator) {
        int binarySearch = Arrays.binarySearch(names, name, comparator);
        // A hit at k returns k+1, placing the new name after the equal one; a miss returns the
        // insertion point, e.g. "d" in a, c, e gives -3 from binarySearch and 2 here.
        return binarySearch < 0 ? (binarySearch + 1) * -1 : binarySearch + 1;
    }

    private static String[] namesOf(List<ContactProfile> list) {
        String[] strArr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strArr[i] = MessageTextFormatter.displayName(list.get(i));
        }
        return strArr;
    }

    public static List<ContactProfile> sortByName(List<ContactProfile> list) {
        List<ContactProfile> result;
        // Lists of zero or one element are returned as the same instance.
        if (list.size() < 2) {
            result = list;
        } else {
            CollationKey[] collationKeyArr = new CollationKey[list.size()];
            List<Integer> order = new ArrayList<>();
            Collator collator = Collator.getInstance();
            for (int i = 0; i < collationKeyArr.length; i++) {
                collationKeyArr[i] = collator.getCollationKey(MessageTextFormatter.displayName(list.get(i)));
                order.add(Integer.valueOf(i));
            }
            // Collections.sort is stable, so profiles with equal collation keys keep their input
            // order.
            Collections.sort(order, new CollationKeyComparator(collationKeyArr));
            ArrayList<ContactProfile> sorted = new ArrayList<>();
            sorted.ensureCapacity(collationKeyArr.length);
            for (int i = 0; i < collationKeyArr.length; i++) {
                sorted.add(list.get(order.get(i).intValue()));
            }
            result = sorted;
        }
        return result;
    }
}
