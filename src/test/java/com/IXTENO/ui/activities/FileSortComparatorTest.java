/*
 * Checks the file picker's sort order by sorting real files from a temporary folder with
 * FileSortComparator and comparing the resulting names, in ascending and then descending order.
 */
package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The file picker's sort: folders come first in either direction, then files by the chosen sort
 * type.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSortComparatorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the file in the rule's folder and fills it with size zero bytes, so every file here
     * exists on disk with a known length; the TemporaryFolder rule deletes it after each test.
     */
    private File file(String name, int size) throws IOException {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    private List<String> sorted(int sortType, boolean ascending, File... files) {
        // The varargs array is copied into its own list before sorting, so the caller's argument
        // order is left alone and each call starts from the order given.
        List<File> list = new ArrayList<File>(Arrays.asList(files));
        Collections.sort(list, new FileSortComparator(null, sortType, ascending));
        List<String> names = new ArrayList<String>();
        for (File f : list) {
            names.add(f.getName());
        }
        // Names rather than File objects are returned, so the expected order can be written as a
        // list of plain strings.
        return names;
    }

    @Test
    public void foldersFirstThenFilesByType() throws IOException {
        File dir = folder.newFolder("zeta");
        File a = file("b.txt", 1);
        File b = file("a.png", 1);
        // The input order is a, dir, b, so the folder has to move from the middle to the front;
        // a.png comes before b.txt in the ascending result.
        assertEquals(Arrays.asList("zeta", "a.png", "b.txt"), sorted(FileSortType.TYPE, true, a, dir, b));
        // Descending only reverses the files; the folder stays first.
        assertEquals(Arrays.asList("zeta", "b.txt", "a.png"), sorted(FileSortType.TYPE, false, a, dir, b));
    }
}
