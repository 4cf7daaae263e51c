package app.util.log;

import android.text.TextUtils;
import android.util.Log;

import app.util.storage.StorageUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Logs messages to logcat and, at or above a configured level, appends them to a file. Each level
 * method routes to log, which stamps time and thread id on the caller's thread and queues the rest
 * on one background thread, so entries are written in call order. File output stays off until
 * setup supplies a directory, and setup also fixes the file name from the current time.
 */
final class FileLogger {

	public static void debug(String tag, String msg) {
		debug(tag, msg, null);
	}

	public static void debug(String tag, String msg, Throwable throwable) {
		log(Log.DEBUG, tag, msg, throwable);
	}

	public static void error(String tag, String msg) {
		error(tag, msg, null);
	}

	public static void error(String tag, String msg, Throwable throwable) {
		log(Log.ERROR, tag, msg, throwable);
	}

	private static String formatMessage(String tag, String timeStamp, String msg, Throwable throwable) {
		StringBuilder builder = new StringBuilder();
		builder.append(timeStamp).append(": ").append(tag).append(": ").append(msg).append("\n");
		if (throwable != null) {
			builder.append(Log.getStackTraceString(throwable)).append("\n");
		}
		return builder.toString();
	}

	/**
	 * The name comes from the time of the call, so each setup starts a new file.
	 */
	static String createLogFileName() {
		return fileNameFormat.format(new Date()) + ".log";
	}

	public static String getLogFilePath() {
		// 防止logdir不存在
		File logDirPath = new File(logDir);
		// Creates the directory on demand, since setup only stores the path.
		if (!logDirPath.exists()) {
			logDirPath.mkdirs();
		}

		// Adds a separator only when it is missing, so "logs" and "logs/" both give "logs/"
		// followed by the file name.
		return logDir
						+ ((logDir.endsWith("/")) ? "" : "/")
						+ logFileName;
	}

	public static void info(String tag, String msg) {
		info(tag, msg, null);
	}

	public static void info(String tag, String msg, Throwable throwable) {
		log(Log.INFO, tag, msg, throwable);
	}

	public static void setup(String dir, int level) {
		logDir = dir;
		logLevel.set(level);
		logFileName = createLogFileName();
	}

	public static void log(final int level, final String tag, final String msg, final
	Throwable throwable) {
		// When disabled, nothing reaches logcat or the file.
		if (!FileLogger.enabled) {
			return;
		}
		// 保存一下消息的时间戳 / 线程id
		final long timeMillis = System.currentTimeMillis();
		final long tid = Thread.currentThread().getId();

		executor.execute(new Runnable() {
			@Override
			public void run() {
				final String timeStamp = timeFormat.format(new Date(timeMillis));
				// Every message goes to logcat regardless of logLevel, prefixed with the caller's
				// thread id.
				Log.println(level, tag, tid + "/" + msg + "\n" + Log.getStackTraceString(throwable));

				// Compares by Android priority: after setup with Log.WARN (5), an info call (4)
				// reaches logcat only, while warn and error also go to the file.
				if (logLevel.intValue() <= level) {
					writeLog(tag, timeStamp, msg, throwable);
				}
			}
		});
	}

	private static void writeLog(String tag, String
					timeStamp, String msg, Throwable throwable) {
		if (TextUtils.isEmpty(logDir)) {
			return;
		}

		String logInfo = formatMessage(tag, timeStamp, msg, throwable);
		writeToFile(logInfo, getLogFilePath());
	}

	private static boolean writeToFile(String msg, String filePath) {
		if (TextUtils.isEmpty(msg)) {
			return false;
		}

		if (TextUtils.isEmpty(filePath)) {
			return false;
		}

		StorageUtil.flush();
		boolean success = true;

		try {
			// The file is reopened in append mode for every message and closed afterwards; any
			// write error is printed and reported as false.
			BufferedWriter writer = new BufferedWriter(new FileWriter(filePath, true));
			writer.write(msg);
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}

		return success;
	}


	public static void warn(String tag, String msg) {
		warn(tag, msg, null);
	}

	public static void warn(String tag, String msg, Throwable throwable) {
		log(Log.WARN, tag, msg, throwable);
	}

	private static         String           logDir                 = null;
	private static         String           logFileName            = null;
	private static         AtomicInteger
					           logLevel           = new AtomicInteger(Log.DEBUG);
	private static         boolean          enabled = true;
	private static final   DateFormat
					           timeFormat         = new SimpleDateFormat("MM-dd HH:mm:ss.ms", Locale.getDefault());
	private static final   DateFormat
					           fileNameFormat     = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
	/**
	 * A single worker thread keeps file appends serialized and in order.
	 */
	private static final   Executor executor = Executors.newSingleThreadExecutor();
}
