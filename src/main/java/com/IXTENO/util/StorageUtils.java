package com.IXTENO.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.IXTENO.R;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.BbmLog;
import com.IXTENO.model.PictureTransfer;
import com.IXTENO.model.TransferError;

import java.io.File;
import java.io.IOException;

/**
 * The app's storage directories, local paths of content uris, and the status lines of file and
 * picture transfers.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The directory that keeps the app's pictures and recordings, made when missing. It is on
     * external storage when that is mounted, otherwise in the app's files.
     */
    public static File getMediaDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "media");
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * The path of getMediaDirectory.
     */
    public static String getStorageDirectory(Context context) {
        return getMediaDirectory(context).getPath();
    }

    /**
     * A directory for files that are made to be sent and may then be deleted, made when missing.
     */
    public static File getTempDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "temp");
        dir.mkdirs();
        return dir;
    }

    /**
     * The local path of a uri: the path of a "file" uri, or the data column that the content
     * resolver gives for a "content" uri. Returns null when there is none.
     */
    public static String getFilePath(Context context, Uri uri) throws IOException {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (RuntimeException e) {
            // an unknown provider or column: no local path
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The local paths of the uris, in their order, by getFilePath.
     */
    public static String[] getFilePaths(Context context, Uri[] uris) {
        String[] paths = new String[uris.length];
        for (int i = 0; i < uris.length; i++) {
            try {
                paths[i] = getFilePath(context, uris[i]);
            } catch (IOException e) {
                BbmLog.logError(e);
            }
        }
        return paths;
    }

    /**
     * The status line of a file transfer: waiting to be accepted, in progress, sent or received,
     * or the reason it was aborted.
     */
    public static String statusLabel(Context context, FileTransfer transfer) {
        switch (transfer.status) {
            case Request:
                return context.getString(transfer.incoming ? R.string.conversation_notification_file_pending
                        : R.string.filetransfer_status_waitingforrecipienttoaccept);
            case Progressing:
                return context.getString(transfer.incoming ? R.string.filetransfer_status_receivingfile
                        : R.string.filetransfer_status_sendingfile);
            case Done:
                return context.getString(transfer.incoming ? R.string.filetransfer_status_filereceived
                        : R.string.conversation_notification_file_sent);
            case Aborted:
                return describeError(context, transfer.abortReason.toString());
            default:
                return "";
        }
    }

    /**
     * The status line of a picture transfer: pending or waiting to be accepted, a higher quality
     * copy asked for, in progress (of the higher quality copy once a first one arrived), sent or
     * received, or the reason it failed.
     */
    public static String statusLabel(Context context, PictureTransfer transfer) {
        switch (transfer.status) {
            case RequestSend:
                return context.getString(transfer.incoming ? R.string.filetransfer_status_picturetransferispending
                        : R.string.filetransfer_status_waitingforrecipienttoaccept);
            case RequestHigherQuality:
                return context.getString(transfer.incoming ? R.string.filetransfer_status_requesthigherqualitysent
                        : R.string.filetransfer_status_requesthigherquality);
            case Progressing:
                if (transfer.incoming) {
                    return context.getString(transfer.success ? R.string.filetransfer_status_receivinghigherqualitypicture
                            : R.string.filetransfer_status_receivingpicture);
                }
                return context.getString(transfer.success ? R.string.filetransfer_status_sendinghigherqualitypicture
                        : R.string.filetransfer_status_sendingpicture);
            case Idle:
                if (transfer.success) {
                    return context.getString(transfer.incoming ? R.string.conversation_notification_picture_received
                            : R.string.filetransfer_status_picturesent);
                }
                return describeError(context, transfer.mostRecentError.toString());
            default:
                return "";
        }
    }

    /**
     * The text of a transfer error, given by its name (TransferError and TransferAbortReason share
     * the names): a missing file, a file type one side does not support, a timeout, or a general
     * failure for any other error.
     */
    public static String describeError(Context context, String error) {
        switch (TransferError.fromValue(error)) {
            case FileNotFound:
                return context.getString(R.string.filetransfer_abort_filenotfound);
            case LocalUnsupported:
            case RemoteUnsupported:
                return context.getString(R.string.filetransfer_status_file_note_supported);
            case Timeout:
                return context.getString(R.string.filetransfer_status_picturetransferhastimedout);
            default:
                return context.getString(R.string.filetransfer_abort_generalfailure);
        }
    }
}
