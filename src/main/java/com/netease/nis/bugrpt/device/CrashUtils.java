/*
 * Static helpers for the crash reporter. They look up thread names and stacks through /proc and
 * ThreadDumper, check the process and the network through Android system services, and format
 * stack traces, truncated strings and small file checks. Most methods catch their own exceptions
 * and return an empty string or false instead; isMainProcess returns true on failure.
 */
package com.netease.nis.bugrpt.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CrashUtils {
	public final static long KILOBYTE = 1024;
	
	/**
	 * An interrupt ends the sleep early; the exception is printed and not rethrown.
	 */
	public static void sleepMillis(long time) {
		try {
			TimeUnit.MILLISECONDS.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Non-positive ids give an empty string. An id equal to the process id gives "main", because
	 * on Linux the main thread's id equals the pid. Any other id reads the comm file of that task,
	 * which gives an empty string when the file is absent.
	 */
	private static String getThreadName(final int threadId) {
		if (threadId <= 0) {
			return "";
		}
		final int processId = android.os.Process.myPid();
		if (processId == threadId) {
			return "main";
		} else {
			return readFirstLine("/proc/" + processId + "/task/" + threadId + "/comm");
		}
	}

	public static boolean isEmpty(final String s) {
		return ((s == null) || (s.length() <= 0));
	}
	
	/**
	 * Returns an empty string when the file is missing or unreadable. For an empty file readLine
	 * returns null, and string concatenation turns that into the text "null".
	 */
	private static String readFirstLine(final String path) {
		String result = "";
		BufferedReader reader = null;
		try {
			if(fileExists(path)) {
				reader = new BufferedReader(new FileReader(path));
				result += reader.readLine();
			}
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (final Exception e) {
					
				}
			}
		}
		return result;
	}
	
	/**
	 * True only when the file exists and available() reports at least KILOBYTE bytes. A 1023-byte
	 * file gives false and a 1024-byte file gives true.
	 */
	private static boolean hasContent (final String fileName) {
		try {
			boolean result = false;
			final File f = new File(fileName);
			if (f.exists()) {
				long size = 0;
				if (f.exists()) {
					size = new FileInputStream(f).available();
				}
				if (size >= KILOBYTE) {
					result = true;
				}
			}
			return result;
		} catch (final Exception e) {
			return false;
		}
	}
	
	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(final Context context) {
		try {
			final ConnectivityManager manager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    final NetworkInfo[] infos=manager.getAllNetworkInfo();
		    if (infos != null) {
		    	for (int i = 0; i < infos.length; i++) {
		    		if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
		    			return  true;
		    		}
	    		}
		    }
		    return false;
		} catch (final Exception e) {
		    return false;
		}
	}
	
	public static String convertString(final String s) {
		String result = "";
		try {
			final byte[] bytes = TextCodec.keyBytes("");
			result = TextCodec.convert(bytes, s);
		} catch (final Exception e) {
		}
		// Any exception from the conversion leaves the empty result.
		return result;
	}

	/**
	 * 日志的前缀：时间 进程号 线程号 日志级别
	 * 
	 * @return 日志前缀
	 */
	private static StringBuilder buildLogPrefix() {
		final StringBuilder builder = new StringBuilder();
		final SimpleDateFormat formatter = new SimpleDateFormat("");
		final Date now = new Date();
		final String timeStr = formatter.format(now);
		final int pid = android.os.Process.myPid();
		final int tid = android.os.Process.myTid();
		builder.append(timeStr).append(" ").append(pid).append(" ").append(tid)
				.append(" I ").append("bugrpt:");
		return builder;
	}
	
	/** True in the app's main process (process name equals the package name). */
	public static boolean isMainProcess(final Context context) {
		try {
			final int pid = android.os.Process.myPid();
			final android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// First looks for this pid among the running app processes and compares that entry's
			// name with the package name.
			if (am != null && am.getRunningAppProcesses() != null) {
				for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
					if (info.pid == pid) {
						return context.getPackageName().equals(info.processName);
					}
				}
			}
			// Reached only when the pid is not listed. It falls back to the name from
			// /proc/self/cmdline, and an unreadable name counts as the main process.
			final String name = ProcessUtils2.getProcessName("");
			return name.isEmpty() || context.getPackageName().equals(name);
		} catch (final Exception e) {
			return true;
		}
	}

	public static boolean fileExists(final String path) {
		if (path == null) {
			return false;
		}
		final File f = new File(path);
		return f.exists();
	}
	
	/**
	 * Writes the full trace of tr, then the trace of each cause in turn down the chain, into one
	 * string.
	 */
	public static String getStackTraceString(final Throwable tr) {
	    final StringWriter sw = new StringWriter();
	    final PrintWriter pw = new PrintWriter(sw);
	    tr.printStackTrace(pw);
	    Throwable t = tr.getCause();
	    while (t!= null) {
	    	t.printStackTrace(pw);
	    	t = t.getCause();
	    }
	    pw.close();
	    return sw.toString();
	}
	
	private static long getFileSize(final File f) throws IOException {
		long size = 0;
		if (f.exists()) {
			size = new FileInputStream(f).available();
		}
		return size;
	}
	
	/**
	 * Recursively visits every element of nested arrays and objects. Each level catches its own
	 * exceptions, so a failure in a nested value stops only that nested walk.
	 */
	private static void walkJsonArray(JSONArray jsonArray) {
		try {
			int count = jsonArray.length();
			for (int i = 0; i < count; ++i) {
				Object obj = jsonArray.get(i);
				if (obj instanceof JSONObject) {
					walkJsonObject((JSONObject)obj);
				} else if (obj instanceof JSONArray) {
					walkJsonArray((JSONArray)obj);
				} else if (obj instanceof String) {
					String s = (String)obj;
					new StringBuilder().append(s).append("(").append(s.length()).append(")");
				} else {
					new StringBuilder("Unknown type:").append(obj.getClass().getName());
				}
			}
		} catch (Exception e) {
			new StringBuilder("Exception in decodeJSONArray:").append(e.toString());
		}
	}
	
	private static void walkJsonObject(JSONObject jsonObject) {
		try {
			Iterator<String> it = jsonObject.keys();
			while (it.hasNext()) {
				String key = it.next();
				Object obj = jsonObject.get(key);
				if (obj instanceof JSONObject) {
					walkJsonObject((JSONObject)obj);
				} else if (obj instanceof JSONArray) {
					walkJsonArray((JSONArray)obj);
				} else if (obj instanceof String) {
					String s = (String)obj;
					new StringBuilder().append(key).append(":").append(obj).append("(").append(s.length())
							.append(")");
				} else {
					new StringBuilder("Unknown type:").append(obj.getClass().getName());
				}
			}
		} catch (Exception e) {
			new StringBuilder("Exception in decodeJSONObject:").append(e.toString());
		}
	}
	
	/**
	 * True during the first five minutes (300,000 ms) after local midnight; parsing today's
	 * yyyy-MM-dd string gives midnight in epoch milliseconds. At 00:03 the difference is 180,000
	 * ms, so true. Exactly at midnight the strict lower bound gives false.
	 */
	private static boolean isJustAfterMidnight() {
		boolean result = false;
		try {
			long now = System.currentTimeMillis();
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String dateString = fmt.format(new Date());
			long nowDay = fmt.parse(dateString).getTime();
			if (nowDay < now && now < nowDay + 5*60*1000) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * A string of exactly maxLength comes back as an equal substring, and shorter strings come
	 * back unchanged. A null s throws.
	 */
	public static String truncate(final String s, final int maxLength) {
		String result = s;
		if (s.length() >= maxLength) {
			result = s.substring(0, maxLength);
		}
		return result;
	}

	/**
	 * Resolves the thread's name, then scans all dumped stacks and returns the stack of the last
	 * entry whose name contains it. Because the match is a substring test, "main" also matches any
	 * thread whose name contains "main". An id that cannot be resolved, or any failure, gives an
	 * empty string.
	 */
	public static String getThreadStack(final int threadId) {
		String result = "";
		try {
			final String threadName = getThreadName(threadId);
			if (threadName.equals("")) {
				return "";
			}
			final JSONArray array = ThreadDumper.getAllThreadStacks();
			for (int i = 0; i < array.length(); ++i) {
				final JSONObject obj = (JSONObject)(array.get(i));
				final String name = obj.getString("name");
				if (name.contains(threadName)) {
					new StringBuilder("threadName:").append(name).append("").append(threadName);
					result = obj.getString("stack");
				}
			}
		} catch (Exception e) {
		}
		return result;
	}
}
