/*
 * Collects diagnostic text for crash reports: a JSON array of current thread stacks and recent
 * logcat lines filtered to this process. Both stop growing at fixed character or count limits,
 * which keeps the collected text bounded.
 */
package com.netease.nis.bugrpt.device;

import android.content.Context;

import com.netease.nis.bugrpt.CrashHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ThreadDumper {
	/**
	 * The length check runs before each frame is added, so a thread's text can pass 15,000 chars
	 * by one frame plus the truncation note.
	 */
	private static final int maxStackLength = 15 * 1000;
	
	/**
	 * The thread whose stack crosses this total is still added, and only the threads after it are
	 * left out.
	 */
	private static final int maxTotalChars = 250 * 1000;
	
	private static final int maxThreads = 100;

	/**
	 * Once the logcat buffer passes this size, the oldest characters are cut from the front.
	 */
	private static final int maxLogcatChars = 25 * 1000;
	
	/**
	 * Skips the ANR watch thread by name and any thread with no frames. Each other thread becomes
	 * an object holding its id, name and stack text. Threads are taken in the map's iteration
	 * order, which Thread.getAllStackTraces does not specify, so which threads fit under the caps
	 * can vary.
	 */
	public static JSONArray getAllThreadStacks() {
		JSONArray array = new JSONArray();
		final Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
		if (map == null) {
			return array;
		}
		new StringBuilder("totoal thread number:").append(map.size());
		try {
			int count = 0;
			int totalChars = 0;
			for (final Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
				if (entry.getKey().getName().equals("|ANR-WatchThread|")) {
					continue;
				}
				StackTraceElement[] currentStack = entry.getValue();
				if (currentStack == null || currentStack.length == 0) {
					continue;
				}
				JSONObject jsonObj = new JSONObject();
				StringBuffer s = new StringBuffer("");
				for (final StackTraceElement e : currentStack) {
					if (s.length() >= maxStackLength) {
						s.append("\n[Stack is too long,has been truncated!]");
						break;
					}
					s.append(e.toString());
					s.append("\n");
				}
				jsonObj.put("", entry.getKey().getId());
				jsonObj.put("name", entry.getKey().getName());
				jsonObj.put("stack", s.toString());
				totalChars += s.length();
				count++;
				array.put(jsonObj);
				if (totalChars >= maxTotalChars || count >= maxThreads) {
					break;
				}
			}
		} catch (Exception e) {
			CrashHandler.leaveBreadcrumb("getAllThreadStack:" + e.toString());
		}
		return array;
	}
	
	
	/**
	 * 获取与当前进程相关的日志行
	 * 
	 * @param context
	 *            上下文
	 * @return 获取到的日志字符串
	 */
	public static String getLogcat(Context context) {
		String logString = "";
		String cmd[] = { "", "", "", "" };
		StringBuilder builder = new StringBuilder();
		Process process = null;
		try {
			final String pid = String.valueOf(android.os.Process.myPid());
			String packageName = "";
			if (context != null) {
				packageName = context.getPackageName();
			}
			
			process = Runtime.getRuntime().exec(cmd);
			String line = "";
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while ((line = reader.readLine()) != null) {
			    // An empty package name, as when context is null, matches every line. At 25,080
			    // buffered chars the first 80 are cut, which can leave a partial first line.
			    if (containsFilter(line, pid)||containsFilter(line, packageName)) {
			    	builder.append(line).append("\n");
			    	if (builder.length() > ThreadDumper.maxLogcatChars) {
				    	builder.delete(0, builder.length() - ThreadDumper.maxLogcatChars);
				    }
			    }
			}
			reader.close();
			final String collected = builder.toString();
			if (collected.length() >= 6) {
				logString = collected;
				// If the text lacks a '-' at index 2 and a space at index 5, the shape of a logcat
				// "MM-dd " date, its first line is treated as partial and dropped.
				if (logString.charAt(2) != '-' || logString.charAt(5) != ' ') {
					final int index = logString.indexOf('\n');
					if (index != -1) {
						logString = logString.substring(index + 1);
					}
				}
			}
			return logString;
		} catch (Throwable e) {
		    // On any failure, returns what was collected so far plus the error text.
		    return builder.append("\n[error:" + e.toString() + "]").toString();
		} finally {
			if (process != null) {
				try {
					process.getOutputStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					process.getInputStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					process.getErrorStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * An empty filter matches every line.
	 */
	private static boolean containsFilter(final String line, final String filter) {
		if (filter.equals("")) {
			return true;
		}
		return line.contains(filter);
	}
	
	/**
	 * Applies the same first-line check as getLogcat. Input shorter than 6 chars gives an empty
	 * string.
	 */
	private static String stripHeader(final String input) {
		if (input.length() < 6) {
			return "";
		}
		String logString = "";
		logString = input;
		if (logString.charAt(2) != '-' || logString.charAt(5) != ' ') {
			final int index = logString.indexOf('\n');
			if (index != -1) {
				logString = logString.substring(index + 1);
			}
		}
		return logString;
	}
}
