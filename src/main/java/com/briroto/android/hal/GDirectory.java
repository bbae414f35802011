package com.briroto.android.hal;

/**
 * A directory in which the library keeps its files.
 */
public interface GDirectory
{
    boolean hasFile(String path);

    boolean deleteFile(String path);

    /**
     * The file's text, or null when it cannot be read.
     */
    String readText(String path);

    boolean writeText(String path, String value);

    byte[] readBinary(String path);

    boolean writeBinary(String path, byte[] data, int size);

    /**
     * The names of the files in the directory.
     */
    GVector<String> getContents();
}
