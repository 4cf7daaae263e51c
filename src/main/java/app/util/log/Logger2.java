package app.util.log;

import app.flags.Flags;

/**
 * Thin public front for FileLogger: each method passes its tag, message and optional throwable on,
 * with the message run through passThrough first.
 */
public class Logger2 {

	public static final void debug(String tag, String msg) {
		FileLogger.debug(tag, passThrough(msg));
	}

	public static final void error(String tag, String msg) {
		FileLogger.error(tag, passThrough(msg));
	}

	public static final void error(String tag, String msg, Throwable e) {
		FileLogger.error(tag, passThrough(msg), e);
	}

	public static final void info(String tag, String msg) {
		FileLogger.info(tag, passThrough(msg));
	}

	/**
	 * Sets the log directory as well as the file threshold, and starts a new log file name through
	 * FileLogger.setup.
	 */
	public static final void setLogLevel(String dir, int level) {
		FileLogger.setup(dir, level);
	}

	public static final void infoResource(String msg) {
		FileLogger.info("RES", passThrough(msg));
	}



	public static final void infoIfDebug(String tag, String msg) {
		// Logs only while Flags.isEnabled() is true; otherwise the message is dropped.
		if (Flags.isEnabled()) {
			FileLogger.info(tag, passThrough(msg));
		}
	}


	public static final void warn(String tag, String msg) {
		FileLogger.warn(tag, passThrough(msg));
	}

	public static final void warn(String tag, String msg, Throwable e) {
		FileLogger.warn(tag, passThrough(msg), e);
	}

	/**
	 * Returns the message unchanged.
	 */
	private static String passThrough(String message) {
		return message;
	}
}
