package com.IXTENO.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads, copies and closes streams.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Reads the stream to its end. length is the expected size, used to size the buffer; a
     * negative length (an unknown content length) is allowed.
     */
    public static byte[] readBytes(InputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(length > 0 ? length : 4096);
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * Reads the stream to its end as UTF-8 text, and closes it.
     *
     * @return the text, or null when reading fails
     */
    public static String readString(InputStream in) {
        try {
            return new String(readBytes(in, -1), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Copies the stream to its end into out, and returns the count of bytes copied. Neither
     * stream is closed.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    /**
     * Closes the stream, ignoring a null stream and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
