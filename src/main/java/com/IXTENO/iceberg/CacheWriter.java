/*
 * Serializes an EnhancementCache snapshot to a file as a JSON array of objects with "email",
 * "pins" and "regId", the same layout the EnhancementCache file constructor reads back. The run
 * body holds the owner's monitor, so writers sharing one IcebergManager write one at a time
 * instead of interleaving their output in the file.
 */
package com.IXTENO.iceberg;

import android.util.JsonWriter;

import com.garrobex.enhance.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * Runnable that caches the given enhancements to disk.
 */
final class CacheWriter implements Runnable {
    /**
     * Used here only as the lock object that serializes writes.
     */
    final IcebergManager owner;
    final File file;
    final EnhancementCache cache;

    CacheWriter(IcebergManager owner, File file, EnhancementCache cache) {
        this.owner = owner;
        this.file = file;
        this.cache = cache;
    }

    @Override
    public final void run() {
        // guard against trying to save on multiple threads
        synchronized (owner) {
            final File file = this.file;
            // retrieve local copy
            final EnhancementCache updatedEnhancements = this.cache;
            // getEmails leaves out entries cached without pins, so those emails are not written.
            final List<String> emails = updatedEnhancements.getEmails();

            // log the number we are caching for debugging
            Logger.info("LCE: Caching " + emails.size() + " enhancements to disk");

            // write cache file to disk
            try {
                // setup streams
                final FileOutputStream fos = new FileOutputStream(file);
                // Opening a FileOutputStream this way truncates any existing file, so the whole
                // cache is rewritten on each run.
                try {
                final BufferedOutputStream bos = new BufferedOutputStream(fos);
                final JsonWriter writer = new JsonWriter(new OutputStreamWriter(bos, "UTF-8"));
                writer.beginArray();
                // write each result
                for (final String email : emails) {
                    // Every email here came from getEmails, so getEntry returns a stored entry
                    // with a non-empty pins list.
                    final EnhancementEntry result = updatedEnhancements.getEntry(email);
                    writer.beginObject();
                    writer.name("email");
                    writer.value(email);
                    writer.name("pins");
                    writer.beginArray();
                    for (final String pin : result.pins) {
                        writer.value(pin);
                    }
                    writer.endArray();
                    writer.name("regId");
                    writer.value(result.regId);
                    writer.endObject();
                }
                writer.endArray();
                // close streams
                writer.close();
                bos.close();
                fos.close();
                } finally {
                    // The finally closes the file stream even when a write throws. The IOException
                    // is then caught below and logged, and the file may be left holding partial
                    // JSON.
                    fos.close();
                }
            } catch (final IOException e) {
                // log failures
                Logger.warn("Could not write to iceberg cache file.");
            }

            // log completion for debugging
            Logger.info("LCE: Done caching " + emails.size() + " enhancements to disk");
        }
    }
}
