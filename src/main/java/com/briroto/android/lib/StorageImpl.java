package com.briroto.android.lib;

import com.briroto.android.core.GHandler;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.core.GStorageUnit;
import com.briroto.android.hal.GContextHolder;
import com.briroto.android.hal.GDirectory;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * A JSON file in the library's directory (or a subdirectory of it) that keeps one primitive.
 */
class StorageImpl implements GStorageUnit
{
    /**
     * @param handler   Unused here: reads and writes happen on the calling thread.
     * @param path      Subdirectory, or null for the library's directory.
     */
    void init(GContextHolder contextHolder, GHandler handler, String path, String filename)
    {
        _directory = HalFactory.openDirectory(contextHolder.getContext(), path, true);
        _filename = filename;
    }

    /**
     * Opens the file for use: init with the path first and the handler third.
     */
    void start(GContextHolder contextHolder, String path, GHandler handler, String filename)
    {
        init(contextHolder, handler, path, filename);
    }

    /**
     * The stored primitive, or null when there is none or it cannot be read.
     */
    GPrimitive load()
    {
        if (null == _directory || !_directory.hasFile(_filename))
        {
            return null;
        }
        String text = _directory.readText(_filename);
        return (null == text) ? null : JsonSerializer.toPrimitive(text);
    }

    boolean save(GPrimitive primitive)
    {
        return (null != _directory) && _directory.writeText(_filename, JsonSerializer.toString(primitive));
    }

    void stop()
    {
        _directory = null;
    }

    private GDirectory _directory;
    private String _filename;
}
