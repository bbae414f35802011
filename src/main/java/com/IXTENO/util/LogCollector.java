/*
 * Gathers diagnostics in two ways. The first builds an encrypted zip archive in the app's files
 * directory. The second streams the logcat dump straight into a caller's PrintWriter. Both paths
 * first write device, version and account details through BbmLog and then run a one-shot logcat
 * dump. For the archive, the dump is saved to files/logs/logcat.txt. Every regular file in
 * files/logs is zipped, and the zip is encrypted with BbmCoreService. The archive under the same
 * name is then rewritten so that it holds only the encrypted file.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.BuildInfo;
import com.IXTENO.nativeservice.ShuntState;
import com.rim.bbm.BbmCoreService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LogCollector
{
    /**
     * Returns the final archive. It returns null if the package lookup, zipping or encryption
     * fails.
     */
    public static File createLogArchive(final Activity activity) {
        try {
            logDeviceInfo((Context)activity);
        }
        catch (PackageManager.NameNotFoundException e) {
            BbmLog.logError(e);
            return null;
        }
        // The dump is written into files/logs first, so listLogFiles picks it up along with the
        // other log files.
        dumpLogcatToFile(activity.getFilesDir().getAbsolutePath() + "/logs/logcat.txt");
        // Time parts are joined with hyphens rather than colons, Z adds a numeric zone offset, and
        // the suffix follows directly with no separator.
        final String name = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ssZ", Locale.US).format(new Date()) + "bbm.android.logs.zip";
        File file;
        try {
            zipFiles((Context)activity, name, listLogFiles((Context)activity));
            file = activity.getFileStreamPath(name);
            if (file == null) {
                // A null File from getFileStreamPath is returned as is.
                return file;
            }
        }
        catch (IOException e) {
            BbmLog.logError(e);
            return null;
        }
        String userPin = Alaska.getMessageModel().getPersonalMessage();
        if (TextUtils.isEmpty((CharSequence)userPin)) {
            // When getPersonalMessage() returns null or empty, a fixed constant is used as the
            // encryption key instead.
            userPin = "00000000";
        }
        // Encrypt the archive with the user's PIN, then replace it with a zip holding only the encrypted file.
        final String absolutePath = file.getAbsolutePath();
        final String encryptedPath = absolutePath + ".aes";
        // The encrypted copy is written next to the zip with an added .aes suffix.
        if (!BbmCoreService.encryptFileForRtas(absolutePath, encryptedPath, userPin)) {
            BbmLog.logErrorMessage("Could not encrypt the zip", new Object[0]);
            file = null;
        }
        else {
            final ArrayList<File> list = new ArrayList<File>();
            list.add(new File(encryptedPath));
            try {
                // The same name is reused, so openFileOutput in private mode overwrites the
                // unencrypted archive with this one-entry zip.
                zipFiles((Context)activity, name, list);
                return activity.getFileStreamPath(name);
            }
            catch (IOException e) {
                BbmLog.logError(e);
                return null;
            }
        }
        return file;
    }
    
    /**
     * Writes nothing to the writer if the package lookup fails. Otherwise it appends the logcat
     * dump, and in both cases it returns the same writer.
     */
    public static PrintWriter writeLogcatTo(final Context context, final PrintWriter writer) {
        try {
            logDeviceInfo(context);
        }
        catch (PackageManager.NameNotFoundException e) {
            BbmLog.logError(e);
            return writer;
        }
        return streamLogcat(writer);
    }
    
    /**
     * Throws NameNotFoundException if the app's own package info cannot be read. Callers call this
     * before capturing logcat.
     */
    private static void logDeviceInfo(final Context context) throws PackageManager.NameNotFoundException {
        final String packageName = context.getPackageName();
        final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        final ShuntState shunt = Alaska.getContactCache();
        BbmLog.logWarningMessage("Capturing logs");
        BbmLog.logWarningMessage("Device MANUFACTURER=%s MODEL=%s TAGS=%s", Build.MANUFACTURER, Build.MODEL, Build.TAGS);
        // Only the first 10 characters of the bundled git hash are logged; see readGitHash.
        BbmLog.logWarningMessage("BBM version: %s (alaska-a git hash=%s), type: %s", packageInfo.versionName, readGitHash(context), BuildInfo.DEFAULT);
        BbmLog.logWarningMessage("BBID=%s PIN=%s", shunt.username, shunt.pin);
        String s = "Application does not have read logs permission.";
        // The outcome of the READ_LOGS permission check is logged at info level.
        if (context.getPackageManager().checkPermission("android.permission.READ_LOGS", packageName) == PackageManager.PERMISSION_GRANTED) {
            s = "Application has read log permission";
        }
        BbmLog.logInfoMessage(s);
    }
    
    /**
     * Any IOException, including a failure to open the target file, is logged at info level and
     * swallowed, so archiving continues without a fresh dump.
     */
    private static void dumpLogcatToFile(final String logFilePath) {
        try {
            // With -d, logcat dumps the current buffer and exits, so readLine eventually returns
            // null and the loop ends. The threadtime format adds timestamps and thread ids to each
            // line.
            final Process process = Runtime.getRuntime().exec("logcat -d -v threadtime");
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                final FileOutputStream fileOutputStream = new FileOutputStream(logFilePath);
                final BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
                try {
                    // stderr is drained on its own thread while this thread reads stdout, so
                    // logcat cannot stall on a full error pipe.
                    new Thread(new ProcessDrainRunnable(process)).start();
                    while (true) {
                        final String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        bufferedWriter.write(line);
                        bufferedWriter.write("\n");
                    }
                    // Flushes before the finally block closes the writer, so buffered lines reach
                    // the file.
                    bufferedWriter.flush();
                }
                finally {
                    bufferedWriter.close();
                }
            }
            finally {
                bufferedReader.close();
            }
        }
        catch (IOException e) {
            BbmLog.logInfoMessage("IO exception trying to capture logcat logs.");
        }
    }
    
    /**
     * The caller's writer is wrapped but never closed here. It is flushed and returned so the
     * caller can keep using it. On an IOException, part of the dump may already have been written.
     */
    private static PrintWriter streamLogcat(final PrintWriter out) {
        try {
            final Process process = Runtime.getRuntime().exec("logcat -d -v threadtime");
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            final BufferedWriter bufferedWriter = new BufferedWriter(out);
            // Reads logcat's stderr on a separate thread, as dumpLogcatToFile does.
            new Thread(new ProcessErrorLogger(process)).start();
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                bufferedWriter.write(line);
                bufferedWriter.write("\n");
            }
            bufferedWriter.flush();
            bufferedReader.close();
        }
        catch (IOException ex) {
            BbmLog.logInfoWithException(ex, "IO exception trying to capture logcat logs.", new Object[0]);
        }
        return out;
    }
    
    /**
     * Returns only the regular files directly inside files/logs; subdirectories are skipped.
     */
    private static ArrayList<File> listLogFiles(final Context context) {
        final ArrayList<File> list = new ArrayList<File>();
        final File[] listFiles = new File(context.getFilesDir(), "logs").listFiles();
        for (int length = listFiles.length, i = 0; i < length; ++i) {
            final File file = listFiles[i];
            if (file.isFile()) {
                list.add(file);
            }
        }
        return list;
    }
    
    /**
     * Creates or truncates zipFilePath in the app's private files directory. Each file becomes one
     * entry named by its file name alone, so the directory structure is flattened.
     */
    private static void zipFiles(final Context context, final String zipFilePath, final ArrayList<File> list) throws IOException {
        final FileOutputStream fileOutputStream = context.openFileOutput(zipFilePath, 0);
        final ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
        try {
            for (final File file : list) {
                final FileInputStream inputStream = new FileInputStream(file);
                try {
                    copyToZip(zipOutputStream, inputStream, file.getName());
                }
                finally {
                    inputStream.close();
                }
            }
        }
        finally {
            // Closing the zip stream finishes the archive and also closes the buffered stream and
            // file stream beneath it.
            zipOutputStream.close();
        }
    }
    
    /**
     * Copies the input into a new entry in 4096-byte chunks and leaves the entry open. The next
     * putNextEntry or close() finishes it.
     */
    private static void copyToZip(final ZipOutputStream out, final InputStream in, final String fileName) throws IOException {
        final byte[] array = new byte[4096];
        final BufferedInputStream bufferedInputStream = new BufferedInputStream(in, 4096);
        out.putNextEntry(new ZipEntry(fileName));
        while (true) {
            final int read = bufferedInputStream.read(array, 0, 4096);
            if (read == -1) {
                break;
            }
            out.write(array, 0, read);
        }
    }
    
    /**
     * Returns the first line of the alaska_a_githash asset, cut to 10 characters. For example, a
     * 40-character hash yields its first 10 characters. A missing or unreadable asset yields "??".
     */
    private static String readGitHash(final Context context) {
        String firstLine = null;
        try {
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("alaska_a_githash")));
            firstLine = bufferedReader.readLine();
            bufferedReader.close();
        }
        catch (IOException ex) {}
        String hash;
        if (firstLine == null) {
            hash = "??";
        }
        else if (firstLine.length() > 10) {
            hash = firstLine.substring(0, 10);
        }
        else {
            hash = firstLine;
        }
        return hash;
    }
}
