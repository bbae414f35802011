/*
 * Formats log entries and appends them, with a timestamp, priority label and tag, to a text file
 * under a configurable directory, keeping up to three rotated files. The public level- and
 * topic-specific methods all funnel into logWithTag. It drops entries below DEBUG, builds the text
 * from a format string and an optional stack trace, and hands it to the synchronized appendToFile.
 * Nothing is written until setLogDirectory has been called. The writer, the size counter and the
 * date formatter are static state shared by every caller.
 */
package com.IXTENO;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Writes tagged log entries to rotating files in the log directory.
 */
public final class BbmLog {

    /**
     * Null until setLogDirectory runs; while it is null appendToFile writes nothing, so earlier
     * entries are lost rather than queued.
     */
    private static String logDir;

    /**
     * Open appender on bbmui.txt; it is closed and set to null on rotation, and the next write
     * reopens it.
     */
    static BufferedWriter writer;

    /**
     * The trailing space separates the timestamp from the priority label; SimpleDateFormat is not
     * thread-safe, and it is only used inside the synchronized appendToFile.
     */
    static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS ", Locale.getDefault());

    /**
     * Estimated character count of the current log file. It is reset from the real file length
     * whenever the writer is opened and grows after each entry; rotation starts once it passes
     * 200000.
     */
    static long fileSize = 0;

    /**
     * Also creates the directory and any missing parents; the log file itself is created on the
     * first write.
     */
    public static void setLogDirectory(String logDir) {
        BbmLog.logDir = logDir;
        new File(logDir).mkdirs();
    }

    private static void logWithDefaultTag(int priority, Throwable th, Object what, Object[] where) {
        logWithTag(priority, th, what, where, "com.rim.bbm.ui");
    }
    
    private static void logJson(Object what) {
        logWithTag(Log.INFO, null, what, null, "com.rim.bbm.ui.json");
    }

    private static void logWithServiceTag(int priority, Throwable th, Object what, 
            Object[] where) {
        logWithTag(priority, th, what, where, "com.rim.bbm.ui.servicelayer");
    }

    private static void logWithTag(int priority, Throwable t, Object what, 
            Object[] where, String tag) {
        // Android's VERBOSE is below DEBUG, so entries from logVerbose, logPerformance and
        // logServiceVerbose never reach the file.
        if (priority >= Log.DEBUG) {
            StringBuilder sb = new StringBuilder();
            // write the message
            if (what != null) {
                // With arguments, what must be a String and is used as the format pattern; a
                // non-String throws ClassCastException and a bad pattern throws from
                // String.format, both back to the caller. Without arguments, what is written
                // through toString.
                if (where != null && where.length > 0) {
                    String message = String.format((String) what, where);
                    sb.append(message);
                }
                else {
                    sb.append(what == null ? "(null);" : what.toString());
                }
            }
            // write the stack trace
            if (t != null) {
                // The newline only separates message and trace when both exist, so a
                // throwable-only entry such as one from logError starts directly with the trace.
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(Log.getStackTraceString(t));
            }

            // An entry with neither a message nor a throwable is still written, as a line with an
            // empty message.
            appendToFile(priority, tag, sb.toString());
        }
    }

    /**
     * Synchronized so that rotation, lazy reopening and the multi-part write of one entry cannot
     * interleave across threads. Any IOException is swallowed, so a failing disk drops entries
     * instead of throwing into callers.
     */
    private static synchronized void appendToFile(int priority, String tag, String message) {
        try {
            if (logDir != null) {
                // Rotation closes the current writer, deletes bbmui.3.txt, then renames 2 to 3 and
                // 1 to 2, highest first so no file is overwritten. The block below then opens a
                // fresh bbmui.txt, and fileSize restarts from its length.
                if (fileSize > 200000) {
                    if (writer != null) {
                        writer.close();
                        writer = null;
                    }

                    new File(getLogFilePath(3)).delete();
                    for (int i=2; i > 0; i--) {
                        new File(getLogFilePath(i)).renameTo(new File(getLogFilePath(i+1)));
                    }
                }

                if (writer == null && logDir != null) {
                    String path = getLogFilePath(1);
                    // Opened in append mode so a process restart continues the existing file
                    // instead of truncating it.
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, true)));
                    fileSize = new File(path).length();
                }

                String timestamp = timestampFormat.format(new Date());
                String prioString;
                // The common labels are padded to six characters (INFO and WARN get two spaces) so
                // messages line up; unknown priorities become BADPRI.
                switch (priority) {
                    case Log.VERBOSE:
                        prioString = "VERBOSE ";
                        break;
                    case Log.DEBUG:
                        prioString = "DEBUG ";
                        break;
                    case Log.INFO:
                        prioString = "INFO  ";
                        break;
                    case Log.WARN:
                        prioString = "WARN  ";
                        break;
                    case Log.ERROR:
                        prioString = "ERROR ";
                        break;
                    case Log.ASSERT:
                        prioString = "ASSERT ";
                        break;
                    default:
                        prioString = "BADPRI ";
                }

                writer.write(timestamp);
                writer.write(prioString);
                writer.write(tag);
                writer.write(" ");
                writer.write(message);
                writer.newLine();
                
                // Flushed after every entry so lines are on disk even if the process is killed
                // right after logging.
                writer.flush();
                
                // Counts characters, not encoded bytes, plus 2 for the separating space and the
                // line break. Example: a 24-character timestamp, "INFO  " (6), tag com.rim.bbm.ui
                // (14) and a 10-character message add 24 + 6 + 14 + 10 + 2 = 56.
                fileSize += timestamp.length() + prioString.length() + tag.length() + message.length() + 2;
            }
        } catch (final IOException e) {
        }
    }

    /**
     * Index 1 maps to logDir + "/bbmui.txt"; any other index goes before the extension, so 3 gives
     * logDir + "/bbmui.3.txt".
     */
    private static String getLogFilePath(int index) {
        String filePath = "/bbmui";
        if (index != 1) {
            filePath += "." + index;
        }
        filePath += ".txt";
        return logDir + filePath;
    }

    /**
     * Logs a JSON message sent or received by the service layer.
     */
    public static void logTraffic(boolean incoming, String message) {
        // Written at INFO under the JSON tag, prefixed with the direction of the traffic.
        if (incoming) {
            logJson("Incoming: " + message);
        }
        else {
            logJson("Outgoing: " + message);
        }
    }
    
    public static void logInstanceMemory(final String message, final Class clazz) {
        Alaska.getInstance();
        Alaska.isTestBuild();
        // Produces "<message> in <fully qualified class name>" at DEBUG under the memory tag.
        logWithTag(Log.DEBUG, null, "%s in %s", new String[] { message, clazz.getName() }, "com.rim.bbm.ui.memory");
    }
    
    public static void logAvailableMemory(final Class clazz, final String logText) {
        // logText is appended right after the number without a separator. For example, 1024 free
        // bytes and " on resume" from com.example.SomeActivity give "available memory in bytes
        // 1024 on resume in com.example.SomeActivity".
        logWithTag(Log.DEBUG, null, "%s in %s", new String[] {
                "available memory in bytes " + Runtime.getRuntime().freeMemory() + logText, clazz.getName() }, "com.rim.bbm.ui.memory");
    }
    
    public static void logTotalMemory(final Class clazz, final String logText) {
        // Same layout as logAvailableMemory, but reports the runtime's current total heap instead
        // of its free portion.
        logWithTag(Log.DEBUG, null, "%s in %s", new String[] {
                "total memory in bytes " + Runtime.getRuntime().totalMemory() + logText, clazz.getName() }, "com.rim.bbm.ui.memory");
    }

    public static void logError(Throwable t) {
        logWithDefaultTag(Log.ERROR, t, null, null);
    }

    public static void logErrorMessage(Object what, Object... where) {
        logWithDefaultTag(Log.ERROR, null, what, where);
    }

    public static void logErrorWithException(Throwable t, Object what, Object... where) {
        logWithDefaultTag(Log.ERROR, t, what, where);
    }

    public static void logWarning(Throwable t) {
        logWithDefaultTag(Log.WARN, t, null, null);
    }

    public static void logWarningMessage(Object what, Object... where) {
        logWithDefaultTag(Log.WARN, null, what, where);
    }

    public static void logWarningWithException(Throwable t, Object what, Object... where) {
        logWithDefaultTag(Log.WARN, t, what, where);
    }

    public static void logInfo(Throwable t) {
        logWithDefaultTag(Log.INFO, t, null, null);
    }

    public static void logInfoMessage(Object what, Object... where) {
        logWithDefaultTag(Log.INFO, null, what, where);
    }

    public static void logInfoWithException(Throwable t, Object what, Object... where) {
        logWithDefaultTag(Log.INFO, t, what, where);
    }

    public static void logDebug(Throwable t) {
        logWithDefaultTag(Log.DEBUG, t, null, null);
    }

    public static void logDebugMessage(Object what, Object... where) {
        logWithDefaultTag(Log.DEBUG, null, what, where);
    }

    public static void logServiceError(Throwable t, Object what, Object... where) {
        logWithServiceTag(Log.ERROR, t, what, where);
    }

    public static void flush() {
    }

    /**
     * VERBOSE is below the DEBUG threshold in logWithTag, so these calls produce no file output.
     */
    public static void logVerbose(Object what, Object... where) {
        logWithDefaultTag(Log.VERBOSE, null, what, where);
    }
    
    /**
     * Builds the message <tag> tag: <logTag> timestamp: <millisecond timestamp>
     */
    public static void logPerformance(final String tag, final String logTag) {
        // The timestamp is passed boxed as a Long so that %d can format it; at VERBOSE the entry
        // is filtered out before formatting.
        logWithTag(Log.VERBOSE, null, "%s tag: %s timestamp: %d", new Object[] {tag, logTag, System.currentTimeMillis()}, "com.IXTENO.performance");
    }

    /**
     * Builds the message <message> in <className> 
     * Tags are com.rim.bbm.ui.gesture
     */
    public static void logGestureEvent(final String message, final Class clazz) {
        Alaska.getInstance();
        Alaska.isTestBuild();
        logWithTag(Log.INFO, null, "%s in %s", new String[] { message, clazz.getName() }, "com.rim.bbm.ui.gesture");
    }

    public static void logMixpanelReport(final JSONObject object, final String distinctID) {
        // Written at DEBUG, with the distinct id first and the report's JSON text second.
        logWithTag(Log.DEBUG, null, "Mixpanel report (Distinct id : %s): %s", new String[] { distinctID, object.toString() }, "com.rim.bbm.ui.mixpanel");
    }
    
    /**
     * Builds the message <context message> in <className> 
     * Tags are com.rim.bbm.ui.lifecycle
     */
    public static void logLifecycle(final String message, final Class clazz) {
        logWithTag(Log.INFO, null, "%s in %s", new String[] { message, clazz.getName() }, "com.rim.bbm.ui.lifecycle");
    }

    public static void logServiceInfo(Object what, Object... where) {
        logWithServiceTag(Log.INFO, null, what, where);
    }

    public static void logServiceVerbose(Object what, Object... where) {
        logWithServiceTag(Log.VERBOSE, null, what, where);
    }

    /**
     * Builds a short summary for traffic logs, taking the object's first key as the command name.
     * For list commands it appends any id, type or cookie value found in the command body (keys
     * matched ignoring case), or else the body's key count; other commands yield just the name.
     * Example: {"listAdd":{"type":"user","elements":[]}} gives "listAdd, type=user", and
     * {"listChunk":{"a":1}} gives "listChunk, 1 element(s)". Any exception, such as an empty
     * object whose names() is null or a command value that is not an object, yields an empty
     * string.
     */
    private static String describeJsonRequest(final JSONObject json) {
        String request = "";
        try {
            String cmd;
            cmd = json.names().getString(0);
            // Get the event ID only if the command is a list event
            if (cmd.equalsIgnoreCase("listAdd") || 
                cmd.equalsIgnoreCase("listAll") ||
                cmd.equalsIgnoreCase("listChange") ||
                cmd.equalsIgnoreCase("listChunk") ||
                cmd.equalsIgnoreCase("listElements") ||
                cmd.equalsIgnoreCase("listRemove") ||
                cmd.equalsIgnoreCase("listChunk")) {
                JSONObject t = json.getJSONObject(cmd);
                request = cmd;
                int eventCount = 0;
                for (int index=0; index < t.length(); index ++) {
                    String name = t.names().getString(index);
                    if(name.equalsIgnoreCase("id")) {
                        request += ", id=" + t.optString("id", "id");
                        ++eventCount;
                    }
                    else if(name.equalsIgnoreCase("type")) {
                        request += ", type=" + t.optString("type", "type");
                        ++eventCount;
                    }
                    else if(name.equalsIgnoreCase("cookie")) {
                        request += ", cookie=" + t.optString("cookie", "cookie");
                        ++eventCount;
                    }
                }
                // eventCount only records whether any of the three known keys was present, which
                // chooses between the key summary and the element count.
                if(eventCount == 0) {
                    request += ", " + t.length() + " element(s)";
                }
            }
            else {
                request = cmd;
            }
        } 
        catch(Exception e) {
            request = "";
        }
        
        return request;
    }
    
    /**
     * Public entry point for describeJsonRequest; it catches every exception inside and returns an
     * empty string for malformed or null input.
     */
    public static String describeJson(final JSONObject json) {
        return describeJsonRequest(json);
    }
}
