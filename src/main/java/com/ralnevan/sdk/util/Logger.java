/*
 * Writes log lines to a file on external storage from one background thread. logToFile stamps the
 * time on the calling thread and queues a task. That task opens the shared writer on first use,
 * appends one formatted line, and flushes every eleventh line. The writer and the line counter are
 * touched only by queued tasks, which the one-thread executor runs in submit order, so lines keep
 * their call order.
 */
package com.ralnevan.sdk.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Logger {
	/**
	 * Starts with a slash because it is joined to the external storage directory by plain string
	 * concatenation.
	 */
	public static final String LOGGING_FILE = "/ralnevan-android-sdk.log";
	
	public static final String TAG = "RalnevanSDK 2.3.2.1 : ";
	
	/**
	 * Used as a case label beside the android.util.Log levels in logToFile, so it must differ from
	 * all of them or the switch will not compile.
	 */
	static final int event = 222; //to allow event logging on file
	
	static BufferedWriter fileLogger = null;
	static int pendingBufferLines = 0;
	
	private static ExecutorService secondaryThreadQueue = Executors.newSingleThreadExecutor();
	
	/**
	 * Events the SDK can log with event().
	 */
	public enum LogEvent {
		RALNEVAN_LOC_UPDATE,
		RALNEVAN_SEND_METRICS,
		DEVICE_BOOT_COMPLETE
	}
	
	public static void event(LogEvent event, String value) {
	}
	
	/**
	 * logs an event with a key and a value
	 * 
	 * @param event
	 * @param key
	 * @param value
	 */
	public static void event(LogEvent event, String key, String value) {
		// With key k and value v, the message passed on is k, "v", with the quotes added here.
		Logger.event(event, key + ", \"" + value + "\"");
	}

	/**
	 * verbose
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg) {
	}

	/**
	 * debug message
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
	}

	/**
	 * info
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
	}

	/**
	 * warning
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
	}

	/**
	 * Error
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
	}

	/**
	 * debug message
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void d(String tag, String msg, Throwable tr) {
	}

	/**
	 * Error
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void e(String tag, String msg, Throwable tr) {
	}

	/**
	 * warning
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void w(String tag, String msg, Throwable tr) {
	}

	/**
	 * verbose
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void v(String tag, String msg, Throwable tr) {
	}

	/**
	 * info
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void i(String tag, String msg, Throwable tr) {
	}

	public static void logToFile(final int level, final String tag, final String message) {
		Date dateObj = new Date();
		// The time is taken at call time, so a line queued behind others still shows when it was
		// logged rather than when it was written.
		final String curDateTime = DateFormat.getDateTimeInstance().format(dateObj);
		
		Runnable logInTask = new Runnable() {
			@Override
			public void run() {
				try {
					// When external storage is not mounted, the line is dropped and the counter is
					// left unchanged.
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						if (null == fileLogger) {
							// The true argument opens the file in append mode, so lines from
							// earlier runs are kept.
							fileLogger = new BufferedWriter(new FileWriter(new File(Environment.getExternalStorageDirectory()+LOGGING_FILE), true));
						}
						
						// The count rises before the switch, so a level that matches no case
						// writes nothing but still brings the next flush closer.
						pendingBufferLines++;
						
						switch (level) {
							case Log.VERBOSE:
								fileLogger.write(curDateTime + " VERBOSE / " + tag + " " + message);
								fileLogger.newLine();
								break;
							case Log.INFO:
								fileLogger.write(curDateTime + " INFO    / " + tag + " " + message);
								fileLogger.newLine();
								break;
							case Log.DEBUG:
								fileLogger.write(curDateTime + " DEBUG   / " + tag + " " + message);
								fileLogger.newLine();
								break;
							case Log.WARN:
								fileLogger.write(curDateTime + " WARN    / " + tag + " " + message);
								fileLogger.newLine();
								break;
							case Log.ERROR:
								fileLogger.write(curDateTime + " ERROR   / " + tag + " " + message);
								fileLogger.newLine();
								break;
							case event:
								// Event lines take a fresh time on the worker thread in a fixed
								// yyyy/MM/dd HH:mm:ss form, instead of the locale-formatted
								// curDateTime.
								SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
								Date date = new Date();
								String eventDate = dateFormat.format(date);
								fileLogger.write("event, " + eventDate + " , "+ tag + " , " + message);
								fileLogger.newLine();
								break;
						}
						
						// The counter passes 10 on the eleventh line since the last flush, so up
						// to ten lines can wait in the buffer.
						if (pendingBufferLines > 10) {
							pendingBufferLines = 0;
							fileLogger.flush();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		
		// submit in single thread queue
		secondaryThreadQueue.submit(logInTask);
	}
}
