/*
 * Chains three lists over one ObservableField source: a FilteredList that keeps items starting
 * with p, a SortedListModel in natural string order, and a TransformedList of their lengths. The
 * test then replaces the source and checks each stage. A second test checks TextFilteredList, with
 * toText returning the item itself.
 */
package com.IXTENO.conversation;

import static org.junit.Assert.assertEquals;

import com.IXTENO.async.ObservableField;
import com.IXTENO.async.Observer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Filtered, sorted and transformed lists follow their source as it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivedListTest {
    private final ObservableField<List<String>> source =
            new ObservableField<List<String>>(Arrays.asList("pear", "apple", "fig", "plum"));

    @Test
    public void derivedListsRecomputeWhenTheSourceChanges() {
        FilteredList<String> startsWithP = new FilteredList<String>(source) {
            @Override
            protected boolean matches(String item) {
                return item.startsWith("p");
            }
        };
        SortedListModel<String> sorted = new SortedListModel<String>(startsWithP) {
            @Override
            public int compare(String first, String second) {
                return first.compareTo(second);
            }
        };
        TransformedList<String, Integer> lengths = new TransformedList<String, Integer>(sorted) {
            @Override
            public Integer transform(String input) {
                return input.length();
            }
        };
        final int[] changes = new int[1];
        lengths.addObserver(new Observer() {
            @Override
            public void onChange() {
                changes[0]++;
            }
        });
        // From pear, apple, fig and plum the filter keeps pear and plum, already in order, and
        // their lengths are 4 and 4.
        assertEquals(Arrays.asList("pear", "plum"), startsWithP.getValues());
        assertEquals(Arrays.asList("pear", "plum"), sorted.getValues());
        assertEquals(Arrays.asList(4, 4), lengths.getValues());

        source.setValue(Arrays.asList("prune", "peach", "kiwi", "pear"));
        // The new source filters to prune, peach and pear and sorts to peach, pear, prune, giving
        // the lengths 5, 4, 5.
        assertEquals(Arrays.asList("peach", "pear", "prune"), sorted.getValue());
        assertEquals(Arrays.asList(5, 4, 5), lengths.getValue());
        assertEquals(3, lengths.size());
        assertEquals(Integer.valueOf(4), lengths.get(1));
        // One source change passing through three stages gives the last stage's observer a single
        // notice.
        assertEquals(1, changes[0]);

        lengths.unlisten();
        source.setValue(Collections.<String>emptyList());
        assertEquals("an unlistened list reports no more changes", 1, changes[0]);
        // The earlier stages still follow the source after the last one is unlistened, so sorted
        // becomes empty.
        assertEquals(0, sorted.getValues().size());
    }

    @Test
    public void textFilterMatchesWordsAndCanBeChanged() {
        TextFilteredList<String> names = new TextFilteredList<String>(source) {
            @Override
            public String toText(String item) {
                return item;
            }
        };
        assertEquals(4, names.getValues().size());
        names.setFilter("ap");
        // Of the four fruits only apple contains ap; an empty filter brings all four back.
        assertEquals(Collections.singletonList("apple"), names.getValues());
        names.setFilter("");
        assertEquals(4, names.getValues().size());
    }
}
