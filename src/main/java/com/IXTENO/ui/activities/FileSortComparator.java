package com.IXTENO.ui.activities;

import java.io.File;
import java.util.Comparator;

/**
 * Directories sort before files in either direction. Only pairs of the same kind use the sort
 * mode.
 */
final class FileSortComparator implements Comparator
{


    /**
     * Constructor
     *  @param 	sortModeIndex 	the sort mode used
     * @param 	ascending 	the flag indicating if sort is ascending or descending
     */
    public FileSortComparator(FilePickerBaseAdapter adapter, int sortModeIndex, boolean ascending)
    {
        this.adapter = adapter;
        sortType = sortModeIndex;
        this.ascending = ascending;
    }

    public final int compare(Object f1, Object f2)
    {
        File file1 = (File)f1;
        File file2 = (File)f2;
        int result = 0;
        if (file1.isDirectory() && file2.isFile()) {
            result = -1;
        } else if (file1.isFile() && file2.isDirectory()) {
            result = 1;
        } else {
            // sortType is a FileSortType value. A value with no case leaves result at 0, and the
            // stable sort then keeps those pairs in their order.
            switch (sortType) {
                case 1:
                    result = file1.getName().compareToIgnoreCase(file2.getName());
                    break;
                case 2:
                    result = Long.valueOf(file1.lastModified()).compareTo(Long.valueOf(file2.lastModified()));
                    break;
                case 3:
                    result = com.google.common.io.Files.getFileExtension(file1.getName()).compareToIgnoreCase(com.google.common.io.Files.getFileExtension(file2.getName()));
                    break;
                case 4:
                    result = Long.valueOf(file1.length()).compareTo(Long.valueOf(file2.length()));
                    break;
            }
            // Descending order only negates the result: names "a" and "b" give -1 ascending and 1
            // descending.
            if (!ascending) {
                result = -result;
            }
        }
        return result;
    }

    final FilePickerBaseAdapter adapter;

    private final boolean ascending;
    private final int sortType;

}
