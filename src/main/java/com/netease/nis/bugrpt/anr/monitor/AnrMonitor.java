/*
 * Detects "application not responding" events for the current process and sends them as "anr"
 * crash reports through CrashHandler. Two sources feed it. A FileObserver on /data/anr/ fires when
 * a file whose path contains "trace" is closed after writing, and the AnrWatchThread fires when it
 * sees a stalled main thread. Both only queue messages to a handler on the "anr_monitor"
 * HandlerThread, so parsing and reporting run off the main thread. Before reporting, the
 * error-state process list is polled to confirm that the not-responding process has this pid. Both
 * report paths share lastAnrTime to drop repeats within 10 seconds, and nothing is queued until
 * startMonitor has created the handler.
 */
package com.netease.nis.bugrpt.anr.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.netease.nis.bugrpt.CrashHandler;
import com.netease.nis.bugrpt.model.CrashReport;
import com.netease.nis.bugrpt.device.CrashUtils;
import com.netease.nis.bugrpt.device.ThreadDumper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnrMonitor {
	/**
	 * Exceptions from either report path are swallowed here, so a failed report does not escape
	 * handleMessage on the monitor looper's thread.
	 */
	public final class MonitorHandler extends Handler {

		public MonitorHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case MSG_ANR_TRACE: {
						reportAnrFromFile((String) msg.obj);
						break;
					}
					case MSG_UI_ANR: {
						reportUiAnr();
						break;
					}
				}
				super.handleMessage(msg);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Keeps its defaults (pid 0, empty cmdLine, time 0, empty array) unless parseTraceFile
	 * succeeds and calls fill.
	 */
	public final class TraceInfo {
		public long pid = 0;
		public String cmdLine = "";
		public long time = 0;
		JSONArray threads = new JSONArray();

		private void fill(long t, long p, String cmd, JSONArray list) {
			time = t;
			pid = p;
			cmdLine = cmd;
			threads = list;
		}
	}

	private static final String TRACE_DIR = "/data/anr/";
	private static final int MSG_ANR_TRACE = 100;
	static final int MSG_UI_ANR = 101;
	/**
	 * Static, so a second AnrMonitor instance sees the first one's flag, and its startMonitor
	 * returns early until release clears it.
	 */
	public static boolean running = false;
	public Context context = null;
	public FileObserver traceObserver = null;
	/**
	 * Epoch milliseconds of the last accepted ANR. It is read and written only by the two report
	 * methods, which both run on the monitor handler's thread.
	 */
	public long lastAnrTime = 0;
	public HandlerThread monitorThread = null;
	public Handler handler = null;
	public AnrWatchThread watchThread = null;

	public AnrMonitor(Context ctx) {
		context = ctx;
	}

	/**
	 * Example: a previous ANR at 1,000,000 ms and a trace stamped 1,008,000 ms differ by 8,000,
	 * which is under 10,000, so the report is dropped. The file is parsed first, so a trace from
	 * another process (pid mismatch) never updates lastAnrTime.
	 */
	private void reportAnrFromFile(String path) {
		TraceInfo traceInfo = new TraceInfo();
		if (!parseTraceFile(path, traceInfo)) {
			return;
		}
		long curTime = (traceInfo.time != 0 ? traceInfo.time : System.currentTimeMillis());
		if (lastAnrTime != 0 && Math.abs(lastAnrTime - curTime) < 10 * 1000) {
			return;
		}
		lastAnrTime = curTime;
		// Blocks this handler thread for up to about 10.5 seconds while polling ActivityManager.
		// Messages queued meanwhile wait.
		ActivityManager.ProcessErrorStateInfo procStat = findAnrProcess(context, 10 * 1000);
		if (procStat != null) {
			final int myPid = Process.myPid();
			if (procStat.pid == myPid) {
				String info = "ANR pid:" + procStat.pid + "\nshortMsg:" + procStat.shortMsg + "\nlongMsg:"
						+ procStat.longMsg + "\nprocessName:" + procStat.processName;
				try {
					JSONArray allThreads = ThreadDumper.getAllThreadStacks();
					String mainStack = mainThreadStack();
					// Report body is "<reason>:<shortMsg>" followed by the live main-thread stack.
					// The parsed trace threads travel separately via setAnrTrace.
					String bugReportContent = getAnrReason(procStat) + ":" + procStat.shortMsg + "\n" + mainStack;
					CrashReport cr = new CrashReport(bugReportContent).setTag("java").setExceptionType("anr")
							.setAnrMessage(procStat.longMsg).setAnrTrace(traceInfo.threads)
							.setThreadInfo(allThreads);
					CrashHandler.getInstance().asySendReportToServer(cr);
				} catch (Exception e) {
				}
			} else {
				String info = "procStat.pid " + procStat.pid + " current pid:" + myPid;
			}
		}
	}

	/**
	 * The length check happens before each append, so the result can exceed 15,000 characters by
	 * one frame plus the truncation marker.
	 */
	static String mainThreadStack() {
		StackTraceElement[] stack = Looper.getMainLooper().getThread().getStackTrace();
		StringBuilder sb = new StringBuilder();
		if (stack != null && stack.length != 0) {
			for (StackTraceElement e : stack) {
				if (sb.length() < 15000) {
					sb.append(e.toString());
					sb.append("\n");
				} else {
					sb.append("\n[Stack is too long,has been truncated!]");
					break;
				}
			}
		}
		return sb.toString();
	}

	public void startFileObserver() {
		// CLOSE_WRITE fires after the writer closes the file, so the trace is complete when it is
		// parsed.
		final int events = FileObserver.CLOSE_WRITE;
		try {
			traceObserver = new FileObserver(TRACE_DIR, events) {

				@Override
				public final void onEvent(int event, String filename) {
					if (filename == null) {
						return;
					}
					final String tracePath = TRACE_DIR + filename;
					// Matches on the full path, so "traces.txt" passes and so does any other name
					// containing "trace".
					if (!tracePath.contains("trace")) {
						return;
					}
					onTraceChanged(tracePath);
				}
			};
			traceObserver.startWatching();
		} catch (Throwable e0) {
			// Any Throwable, for example when the directory cannot be watched, leaves file
			// watching off. The watch thread still works.
			traceObserver = null;
		}
	}

	private static String getBrand() {
		return Build.BRAND;
	}

	private static boolean isVivo() {
		String brand = getBrand();
		if (brand.toLowerCase().equals("vivo")) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isOppo() {
		String brand = getBrand();
		if (brand.toLowerCase().equals("oppo")) {
			return true;
		} else {
			return false;
		}
	}

	public void startMonitor() {
		try {
			if (running) {
				return;
			}
			// The HandlerThread and handler are created before the watch thread starts, because
			// the watch thread posts through owner.handler. running is set only after both steps
			// succeed.
			if (monitorThread == null) {
				monitorThread = new HandlerThread("anr_monitor");
				monitorThread.start();
				handler = new MonitorHandler(monitorThread.getLooper());
			}
			if (watchThread == null) {
				watchThread = new AnrWatchThread(this);
				watchThread.start();
			}
			running = true;
		} catch (Exception e) {
		}
	}

	private void stopWatching() {
		try {
			if (traceObserver != null) {
				traceObserver.stopWatching();
				traceObserver = null;
			}
			release();
			context = null;
		} catch (Throwable e) {
			String exInfo = "stop anr monitor failed! " + e.toString();
		}
	}

	private void requestUiAnrReport() {
		if (handler != null) {
			Message msg = handler.obtainMessage(MSG_UI_ANR);
			msg.sendToTarget();
		}
	}

	/**
	 * Does nothing unless running. Quitting the looper discards queued messages. Clearing running
	 * allows startMonitor to rebuild both threads.
	 */
	public final void release() {
		try {
			if (running) {
				if (watchThread != null) {
					watchThread.interrupt();
					watchThread = null;
				}
				if (monitorThread != null) {
					monitorThread.quit();
					monitorThread = null;
				}
				handler = null;
				running = false;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called from the FileObserver thread and from the watch thread. The path travels in msg.obj
	 * to reportAnrFromFile.
	 */
	public final void onTraceChanged(String path) {
		if (handler != null) {
			Message msg = handler.obtainMessage(MSG_ANR_TRACE);
			msg.obj = path;
			msg.sendToTarget();
		}
	}

	/**
	 * Consumes lines until one fully matches (matches(), not find()). Patterns are tried in
	 * argument order. It returns {pattern, line}, or null at end of file.
	 */
	private static Object[] readUntilMatch(BufferedReader reader, Pattern... testPatterns) throws IOException {
		String line;
		while ((line = reader.readLine()) != null) {
			for (Pattern pattern : testPatterns) {
				Matcher matcher = pattern.matcher(line);
				if (matcher.matches()) {
					return new Object[] { pattern, line };
				}
			}
		}
		return null;
	}

	/**
	 * Reads only the first pid block. If that block belongs to another process, the parse returns
	 * false without looking further.
	 */
	static boolean parseTraceFile(final String tracePathToParse, TraceInfo traceInfo) {
		if (tracePathToParse == null) {
			return false;
		}
		File fileToParse = new File(tracePathToParse);
		if (!fileToParse.exists()) {
			return false;
		}
		BufferedReader reader = null;
		long pid = 0;
		String cmdLine = "";
		JSONArray threads = new JSONArray();
		long traceTime = 0;
		try {
			reader = new BufferedReader(new FileReader(fileToParse));
			// Process header
			Pattern pidPattern = Pattern.compile("-{5}\\spid\\s\\d+\\sat\\s\\d+-\\d+-\\d+\\s\\d{2}:\\d{2}:\\d{2}\\s-{5}");
			Pattern pidEndPattern = Pattern.compile("-{5}\\send\\s\\d+\\s-{5}");
			Pattern cmdLinePattern = Pattern.compile("Cmd\\sline:\\s(\\S+)");
			Pattern threadStartPattern = Pattern.compile("\".+\"\\s(daemon\\s){0,1}prio=\\d+\\stid=\\d+\\s.*");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

			Object[] result = readUntilMatch(reader, pidPattern);
			if (result == null) {
				return false;
			}
			String line = result[1].toString();
			// A header split on whitespace yields "-----", "pid", the pid, "at", the date, the
			// time, "-----". That puts the pid at index 2 and the date and time at 4 and 5.
			String[] columns = line.split("\\s");
			pid = Long.parseLong(columns[2]);
			if (pid != Process.myPid()) {
				return false;
			}
			traceTime = sdf.parse(new StringBuffer().append(columns[4]).append(" ").append(columns[5]).toString()).getTime();

			result = readUntilMatch(reader, cmdLinePattern);
			if (result == null) {
				return false;
			}
			// A fresh find() is needed to populate group(1), because readUntilMatch returns only
			// the matched line text.
			Matcher matcher = cmdLinePattern.matcher(result[1].toString());
			matcher.find();
			cmdLine = matcher.group(1);
			// Process ThreadInfo
			while (true) {
				// Stops at this process's "----- end N -----" line or at end of file, so threads
				// of later blocks are not collected.
				result = readUntilMatch(reader, threadStartPattern, pidEndPattern);
				if (result != null && result[0] == threadStartPattern) {
					line = result[1].toString();
				} else {
					break;
				}
				// Greedy match from the first to the last quote on the header line. Stripping the
				// outer quotes gives the thread name.
				matcher = Pattern.compile("\".+\"").matcher(line);
				matcher.find();
				String name = matcher.group();

				name = name.substring(1, name.length() - 1);

				matcher = Pattern.compile("tid=\\d+").matcher(line);
				matcher.find();
				String tidText = matcher.group();
				// only validates the thread id; the "tid=N" text is what gets reported
				Integer.parseInt(tidText.substring(tidText.indexOf("=") + 1));
				// The stack is the lines after the thread header up to the next blank line.
				line = readBlock(reader);
				JSONObject threadInfo = new JSONObject();
				threadInfo.put("id", tidText);
				threadInfo.put("name", name);
				threadInfo.put("stack", line);
				threads.put(threadInfo);
			}
			// 设置解析结果
			traceInfo.fill(traceTime, pid, cmdLine, threads);
			return true;
		} catch (Exception ex) {
			StringBuilder sb = new StringBuilder();
			sb.append("exception:").append(ex.toString());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Uses the current time for de-duplication, because there is no trace timestamp here. It polls
	 * the error list for only 5 seconds.
	 */
	protected final void reportUiAnr() {
		long curTime = System.currentTimeMillis();
		if (lastAnrTime != 0 && Math.abs(lastAnrTime - curTime) < 10 * 1000) {
			return;
		}
		lastAnrTime = curTime;
		String mainStack = mainThreadStack();

		String plog = "";
		ActivityManager.ProcessErrorStateInfo procStat = findAnrProcess(context, 5 * 1000);
		final StringBuilder stackString = new StringBuilder();
		if (procStat != null) {
			final int myPid = Process.myPid();
			if (procStat.pid == myPid) {
				String info = "ANR pid:" + procStat.pid + "\nshortMsg:" + procStat.shortMsg + "\nlongMsg:"
						+ procStat.longMsg + "\nprocessName:" + procStat.processName;
				stackString.append(getAnrReason(procStat));
				stackString.append(":");
				stackString.append(procStat.shortMsg);
				stackString.append("\n");
				stackString.append(mainStack);
				plog = procStat.longMsg;
			}
		}
		// Falls back to "UI Thread ANR:" plus the main stack when no not-responding process with
		// this pid was found.
		if (stackString.toString().equals("")) {
			stackString.append("UI Thread ANR:");
			stackString.append(mainStack);
		}
		String bugReportContent = stackString.toString();
		JSONArray allThreads = ThreadDumper.getAllThreadStacks();
		String info = "dump ui consume time:" + (System.currentTimeMillis() - curTime);

		CrashReport cr = new CrashReport(bugReportContent).setTag("java").setExceptionType("anr")
				.setAnrMessage(plog).setAnrTrace((JSONArray) null).setThreadInfo(allThreads);
		CrashHandler.getInstance().asySendReportToServer(cr);
	}

	/**
	 * The blank or whitespace-only line that ends the block is consumed. Each kept line gets a
	 * trailing "\n".
	 */
	private static String readBlock(BufferedReader reader) throws IOException {
		String ln;
		StringBuffer sb = new StringBuffer();
		while ((ln = reader.readLine()) != null) {
			if (!(ln.trim().length() > 0)) {
				break;
			}
			sb.append(ln + "\n");
		}
		return sb.toString();
	}

	/**
	 * Example: longMsg "...Reason: Input dispatching timed out (x)\n..." gives the text after
	 * "Reason: " (8 characters) up to the newline, then is cut at "(" and trimmed to "Input
	 * dispatching timed out". Without a newline after the reason, shortMsg is used instead.
	 */
	static String getAnrReason(ActivityManager.ProcessErrorStateInfo procStat) {
		String plog = procStat.longMsg;
		String reason = "";
		if (plog != null) {
			int pos = plog.indexOf("Reason: ");
			if (pos != -1) {
				int end = plog.indexOf("\n", pos + 1);
				if (end != -1) {
					reason = plog.substring(pos + 8, end);
				}
			}
		}
		if (reason.equals("")) {
			reason = procStat.shortMsg;
		}
		int pos = reason.indexOf("(");
		if (pos != -1) {
			reason = reason.substring(0, pos).trim();
		}
		return reason;
	}

	/**
	 * 获取ANR进程状态
	 */
	static ActivityManager.ProcessErrorStateInfo findAnrProcess(Context context, long timeoutMs) {
		// A null context, as left by stopWatching, skips polling and reports nothing.
		if (context == null) {
			return null;
		}
		try {
			ActivityManager mngr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (mngr == null) {
				return null;
			}
			// With a timeout of 10,000 ms, stepCount is 20. The list is checked at index 0 through
			// 20, with a 500 ms sleep after each check: 21 polls, about 10.5 seconds.
			final long stepTime = 500;
			final long stepCount = timeoutMs / stepTime;
			long index = 0;
			while (true) {
				List<ActivityManager.ProcessErrorStateInfo> procList = mngr.getProcessesInErrorState();
				if (procList != null) {
					for (ActivityManager.ProcessErrorStateInfo stat : procList) {
						// Returns the first NOT_RESPONDING entry of any process. Callers compare
						// its pid with their own.
						if (stat.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
							String info = "found anr process:" + stat.pid;
							return stat;
						}
					}
				}
				CrashUtils.sleepMillis(stepTime);
				if (!(index < stepCount)) {
					break;
				}
				index++;
			}
		} catch (Exception e) {
			String info = "error in getProcessErrorStateInfo:" + e.getMessage();
		}
		return null;
	}
}
