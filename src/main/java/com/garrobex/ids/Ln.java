/*
 * Static logger that builds a message with an optional stack trace, drops anything below INFO, and
 * appends each entry as one timestamped line to a text file under a base directory. Every level
 * method funnels into log, which builds the text and passes it to the synchronized writeLine.
 * writeLine owns the shared writer and running size, opens ids.txt on first use and rotates files
 * once the size limit is passed. Nothing reaches disk until setLogFileBasePath has been called.
 */
package com.garrobex.ids;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Ln {

	/**
	 * Directory for the log files; while it is null every entry is built and then discarded.
	 */
	private static String logBasePath;
	
	public static final boolean LOGS_ENABLED = true;
	public static final boolean logToLogcat = false;
	public static final int minPriority = Log.INFO;
	/**
	 * Compared against currentFileSize, which counts characters written.
	 */
	public static final long maxFileSize = 500000L; // maximum size in bytes
	/**
	 * Files kept: ids.txt, then ids.2.txt up to ids.3.txt.
	 */
	public static final int maxNumFiles = 3;
	
	/**
	 * SimpleDateFormat is not thread-safe, so it is only used inside synchronized writeLine.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS ");

	/**
	 * Creates the directory and any missing parents.
	 */
	public static void setLogFileBasePath(String s){
		logBasePath = s;
		File path = new File(s);
		path.mkdirs();
	}

	public static void e(Throwable t) {
		log(Log.ERROR, t, null, (Object[])null);
	}
	public static void e(Object msg, Object... args) {
		log(Log.ERROR, null, msg, args);
	}
	public static void e(Throwable t, Object msg, Object... args) {
		log(Log.ERROR, t, msg, args);
	}

	public static void w(Throwable t) {
		log(Log.WARN, t, null, (Object[])null);
	}
	public static void w(Object msg, Object... args) {
		log(Log.WARN, null, msg, args);
	}
	public static void w(Throwable t, Object msg, Object... args) {
		log(Log.WARN, t, msg, args);
	}

	public static void i(Throwable t) {
		log(Log.INFO, t, null, (Object[])null);
	}
	public static void i(Object msg, Object... args) {
		log(Log.INFO, null, msg, args);
	}
	public static void i(Throwable t, Object msg, Object... args) {
		log(Log.INFO, t, msg, args);
	}

	public static void d(Throwable t) {
		log(Log.DEBUG, t, null, (Object[])null);
	}
	public static void d(Object msg, Object... args) {
		log(Log.DEBUG, null, msg, args);
	}
	public static void d(Throwable t, Object msg, Object... args) {
		log(Log.DEBUG, t, msg, args);
	}

	public static void v(Throwable t) {
		log(Log.VERBOSE, t, null, (Object[])null);
	}
	public static void v(Object msg, Object... args) {
		log(Log.VERBOSE, null, msg, args);
	}
	public static void v(Throwable t, Object msg, Object... args) {
		log(Log.VERBOSE, t, msg, args);
	}

	public static void t(Object msg, Object... args) {
		log(Log.INFO, null, msg, args);
	}

	private static void log(int priority, Throwable t, Object msg, Object[] args) {
		// With minPriority at INFO, the d and v calls return here.
		if(priority < minPriority) return;

		StringBuilder sb = new StringBuilder();
		if(msg != null){
			// Only when arguments are given is msg treated as a format string, and it must then be
			// a String; a lone message is printed as is, even if it contains % signs.
			if(args != null && args.length > 0) {
				sb.append(String.format((String)msg, args));
			} else {
				sb.append(msg == null ? "(null);" : msg.toString());
			}
		}

		if(t != null){
			// Puts the trace on its own line after any message.
			if(sb.length() > 0) sb.append("\n");
			sb.append(Log.getStackTraceString(t));
		}
		
		String tag = "com.garrobex.ids";
		writeLine(priority, tag, sb.toString());
	}

	static BufferedWriter writer = null;
	/**
	 * Characters appended to ids.txt so far, seeded from the file length when it is opened.
	 */
	static long currentFileSize = 0;

	private static synchronized void writeLine(int priority, String tag, String msg){
		try{
			// rotate: drop the oldest file and shift the others up by one
			if(logBasePath != null && currentFileSize > maxFileSize){
				if (writer != null) {
					writer.close();
					writer = null;
				}
				// With three files: ids.3.txt is deleted, ids.2.txt becomes ids.3.txt, ids.txt
				// becomes ids.2.txt, and the block below opens a fresh ids.txt.
				new File(getLogFilePath(maxNumFiles)).delete();
				for(int i = maxNumFiles - 1; i > 0; --i){
					new File(getLogFilePath(i)).renameTo(new File(getLogFilePath(i + 1)));
				}
			}
			
			if(writer == null && logBasePath != null){
				String filePath = getLogFilePath(1);
				writer = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(filePath, true)));
				// Resets the size to the reopened file's length, so after a rotation the check
				// above is false again; a file left by an earlier run keeps counting from its
				// size.
				currentFileSize = new File(filePath).length();
			}

			String date = dateFormat.format(new Date());
			String pri;
			switch(priority){
				case Log.VERBOSE: pri = "VERBOSE "; break;
				case Log.DEBUG: pri = "DEBUG "; break;
				case Log.INFO: pri = "INFO  "; break;
				case Log.WARN: pri = "WARN  "; break;
				case Log.ERROR: pri = "ERROR "; break;
				case Log.ASSERT: pri = "ASSERT "; break;
				default: pri = "BADPRI "; break;
			}

			String threadInfo = " [" + Thread.currentThread().getId() + " " + Thread.currentThread().getName() + "] ";
			
			if(logBasePath != null){
				writer.write(date);
				writer.write(pri);
				writer.write(tag);
				writer.write(threadInfo);
				writer.write(msg);
				writer.newLine();
				writer.flush();
				// The added 1 counts the newline.
				currentFileSize += (date.length() + pri.length() + tag.length() + threadInfo.length() + msg.length() + 1);
			}
		} catch(IOException e) {}
	}

	private static String getLogFilePath(int index){
		// Index 1 is the bare ids.txt; index 2 gives ids.2.txt.
		String extra = index == 1 ? "" : ("." + index);
		return logBasePath + "/ids" + extra + ".txt";
	}

}
