package com.IXTENO.model;

import com.IXTENO.conversation.MessageTextFormatter;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders contacts by display name using the default locale's Collator.
 */
public final class SortedLists {
    /**
     * Both inputs must already be sorted by display name with the same collator, because the
     * binary search and the merge rely on that order. When one input is empty, the other list
     * object itself is returned.
     */
    public static List<ContactProfile> merge(List<ContactProfile> list1, List<ContactProfile> list2) {
        // Cursor into list2. It starts at 1 because the first branch adds list2's head before the
        // merge loop.
        int i = 1;
        if (list1.isEmpty()) {
            return list2;
        }
        if (list2.isEmpty()) {
            return list1;
        }
        List<ContactProfile> arrayList = new ArrayList<>(list1.size() + list2.size());
        String[] namesOf = namesOf(list1);
        String[] namesOf2 = namesOf(list2);
        Collator instance = Collator.getInstance();
        Comparator<String> collatorComparator = new CollatorComparator(instance);
        // Whichever list has the smaller head copies its leading run in bulk, up to where the
        // other list's head belongs.
        int i2 = collatorComparator.compare(namesOf[0], namesOf2[0]) < 0 ? 1 : 0;
        int i3;
        if (i2 != 0) {
            i3 = insertionIndex(namesOf, namesOf2[0], collatorComparator);
            for (int j = 0; j < i3; j += 1) {
                arrayList.add(list1.get(j));
            }
            arrayList.add(list2.get(0));
        } else {
            i = insertionIndex(namesOf2, namesOf[0], collatorComparator);
            for (int j = 0; j < i; j += 1) {
                arrayList.add(list2.get(j));
            }
            arrayList.add(list1.get(0));
            i3 = 1;
        }
        while (i3 < namesOf.length && i < namesOf2.length) {
            if (instance.compare(namesOf[i3], namesOf2[i]) < 0) {
                arrayList.add(list1.get(i3));
                i3 += 1;
            } else {
                arrayList.add(list2.get(i));
                i += 1;
            }
        }
        while (i3 < namesOf.length) {
            arrayList.add(list1.get(i3));
            i3 += 1;
        }
        while (i < namesOf2.length) {
            arrayList.add(list2.get(i));
            i += 1;
        }
        return arrayList;
    }

    private static int insertionIndex(String[] strArr, String str, Comparator<String> comparator) {
        int binarySearch = Arrays.binarySearch(strArr, str, comparator);
        // binarySearch returns -(insertionPoint) - 1 when the key is absent, e.g. -3 becomes index
        // 2. When the key is found, the index after the match is returned.
        return binarySearch < 0 ? (binarySearch + 1) * -1 : binarySearch + 1;
    }

    private static String[] namesOf(List<ContactProfile> list) {
        String[] strArr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strArr[i] = MessageTextFormatter.displayName(list.get(i));
        }
        return strArr;
    }

    /**
     * Lists shorter than 2 are returned as given. Otherwise a new list is built.
     */
    public static List<ContactProfile> sortByName(List<ContactProfile> list) {
        List<ContactProfile> list2;
        if (list.size() < 2) {
            list2 = list;
        } else {
            // Each name's collation key is computed once, instead of once per comparison. The
            // indices are sorted, and Collections.sort is stable, so equal names keep their input
            // order.
            CollationKey[] collationKeyArr = new CollationKey[list.size()];
            List<Integer> arrayList = new ArrayList<>();
            Collator instance = Collator.getInstance();
            for (int i = 0; i < collationKeyArr.length; i++) {
                collationKeyArr[i] = instance.getCollationKey(MessageTextFormatter.displayName(list.get(i)));
                arrayList.add(Integer.valueOf(i));
            }
            Collections.sort(arrayList, new CollationKeyComparator(collationKeyArr));
            ArrayList<ContactProfile> sorted = new ArrayList<>();
            sorted.ensureCapacity(collationKeyArr.length);
            for (int i = 0; i < collationKeyArr.length; i++) {
                sorted.add(list.get(arrayList.get(i).intValue()));
            }
            list2 = sorted;
        }
        return list2;
    }
}
