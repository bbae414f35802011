package com.solviren.android.maps;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Tiles' raw image bytes kept in the app's cache directory, one file per tile key (for example
 * tiles/osm_map_3_2_5), so tiles outlive the memory cache and the process. Reading a tile marks it
 * as used; refresh() keeps the maxFiles most recently used files and deletes the rest.
 */
final class DiskTileCache implements TileStore {
    private final File directory;
    int maxFiles = 2000;

    DiskTileCache(Context context) {
        directory = new File(context.getCacheDir(), "tiles");
        directory.mkdirs();
    }

    private File fileOf(Tile tile) {
        return new File(directory, tile.key);
    }

    /**
     * Writes the tile's raw bytes; a tile without bytes is not stored. The bytes go to a
     * temporary file that is then renamed, so a reader never sees half a tile.
     */
    @Override
    public void add(Tile tile) {
        if (tile.data == null || tile.data.length == 0) {
            return;
        }
        File file = fileOf(tile);
        File part = new File(directory, tile.key + ".part");
        try {
            FileOutputStream out = new FileOutputStream(part);
            try {
                out.write(tile.data);
            } finally {
                out.close();
            }
            if (!part.renameTo(file)) {
                part.delete();
            }
        } catch (IOException e) {
            part.delete();
            Log.w("com.solviren.android.maps.disktilecache", "cannot store tile " + tile.key, e);
        }
    }

    @Override
    public boolean contains(Tile tile) {
        return fileOf(tile).isFile();
    }

    /**
     * Like the memory cache, this removes nothing: it fills the tile's data from its file and
     * returns the tile, or returns null when no file holds it.
     */
    @Override
    public Tile removeItem(Tile tile) {
        File file = fileOf(tile);
        if (!file.isFile()) {
            return null;
        }
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                byte[] data = new byte[(int) in.length()];
                in.readFully(data);
                tile.data = data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return tile;
    }

    @Override
    public void clear() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Deletes the least recently used files beyond maxFiles.
     */
    @Override
    public void refresh() {
        File[] files = directory.listFiles();
        if (files == null || files.length <= maxFiles) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = maxFiles; i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Drops the tile from the cache.
     */
    @Override
    public void select(Tile tile) {
        fileOf(tile).delete();
    }
}
