package com.IXTENO.util;

import android.content.Context;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import com.IXTENO.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Copies and reads local files, and tells file types apart by their names.
 */
public final class FileCopier {

    private FileCopier() {
    }

    /**
     * Copies the file at sourcePath to destPath, replacing what is there.
     */
    public static void copy(String sourcePath, String destPath) throws IOException {
        InputStream in = new FileInputStream(sourcePath);
        try {
            OutputStream out = new FileOutputStream(destPath);
            try {
                StreamUtils.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Reads the whole file.
     */
    public static byte[] readBytes(String path) throws IOException {
        File file = new File(path);
        InputStream in = new FileInputStream(file);
        try {
            return StreamUtils.readBytes(in, (int) file.length());
        } finally {
            in.close();
        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * The local path of a "file://" url; any other url is returned as it is.
     */
    public static String resolvePath(String url) {
        if (url != null && url.startsWith("file://")) {
            return url.substring("file://".length());
        }
        return url;
    }

    /**
     * A size in bytes as the platform formats it, e.g. "1.2 MB".
     */
    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * The lower-case extension of a file name without its dot, or "" when there is none.
     */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        if (dot <= slash + 0 || dot < 0) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static String getMimeType(String name) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(name));
        return type == null ? "" : type;
    }

    /**
     * Whether the name's extension is that of an image type.
     */
    public static boolean isImage(String name) {
        return getMimeType(name).startsWith("image/");
    }

    /**
     * Whether the name's extension is that of a vCard.
     */
    public static boolean isVCard(String name) {
        String ext = getExtension(name);
        return ext.equals("vcf") || ext.equals("vcard");
    }

    /**
     * The icon of a file in lists: the picture icon for images, the attachment icon otherwise.
     */
    public static int getIconResource(String name) {
        return isImage(name) ? R.drawable.filetype_pic : R.drawable.attach;
    }
}
