/*
 * Watchdog thread that posts a counter increment to the main looper each cycle, sleeps intervalMs,
 * and treats an unchanged counter as a stalled main thread. Stalls are ignored while a debugger is
 * attached unless ignoreDebugger is set. On a stall, if traces.txt was readable at start, it polls
 * the file's modification time and hands the path to AnrMonitor.onTraceChanged. Otherwise it posts
 * MSG_UI_ANR when UI monitoring is enabled. The thread ends after its first stall when no debugger
 * is attached, or when interrupted.
 */
package com.netease.nis.bugrpt.anr.monitor;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.nis.bugrpt.device.CrashUtils;

import java.io.File;

public final class AnrWatchThread extends Thread {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean ignoreDebugger = false;
	private static final int DEFAULT_INTERVAL_MS = 5000;
	private int intervalMs;
	/**
	 * Volatile because the main thread increments it while this thread reads it.
	 */
	private volatile int tickCount = 0;
	private static final String TRACES_PATH;
	private static boolean uiThreadMonitor;
	static {
		uiThreadMonitor = false;
		TRACES_PATH = "/data/anr/traces.txt";
	}
	private final Runnable tickRunnable = new Runnable() {
		@Override
		public final void run() {
			// The modulo wraps Integer.MAX_VALUE back to 0 instead of overflowing to a negative
			// value.
			tickCount = (tickCount + 1) % Integer.MAX_VALUE;
		}
	};
	private static final int TIMEOUT_MS = 20000;
	private AnrMonitor owner = null;
	private long origTraceTime = 0;

	public AnrWatchThread(AnrMonitor owner) {
		this.owner = owner;
		this.intervalMs = DEFAULT_INTERVAL_MS;
		// Baseline captured at construction. traceFileChanged needs both times non-zero, so a
		// traces file created later is not reported as a change.
		origTraceTime = traceFileTime();
	}

	private static boolean traceFileReadable() {
		File file = new File(TRACES_PATH);
		boolean readable = false;
		if (file.exists()) {
			readable = file.canRead();
		}
		return readable;
	}

	private boolean traceFileChanged() {
		long curTraceTime = traceFileTime();
		if (curTraceTime != 0 && origTraceTime != 0 && curTraceTime != origTraceTime) {
			String info = "trace file changed:" + curTraceTime + " orig:" + origTraceTime;
			return true;
		}
		String info = "current:" + curTraceTime + " orig:" + origTraceTime;
		return false;
	}

	@Override
	public final void run() {
		setName("|ANR-WatchThread|");
		final boolean traceReadable = traceFileReadable();
		while (!isInterrupted()) {
			int lastCount = tickCount;
			mainHandler.post(tickRunnable);
			CrashUtils.sleepMillis(intervalMs);
			if (tickCount != lastCount) {
				continue;
			} else {
				if (ignoreDebugger || !Debug.isDebuggerConnected()) {
					if (traceReadable) {
						int step = 0;
						while (true) {
							if (traceFileChanged()) {
								if (owner != null) {
									owner.onTraceChanged(TRACES_PATH);
								}
								return;
							}
							CrashUtils.sleepMillis(500);

							// TIMEOUT_MS / 500 is 40. Checks run at steps 0 through 41, about 42
							// polls, roughly 21 seconds, before giving up.
							if (step > TIMEOUT_MS / 500) {
								break;
							}
							step++;
						}
						return;
					}
					// Off by default. Enabled only through setMonitorUiThread.
					if (uiThreadMonitor) {
						if (owner.handler != null) {
							Message msg = owner.handler.obtainMessage(AnrMonitor.MSG_UI_ANR);
							msg.sendToTarget();
						}
					}
					return;
				} else {
					continue;
				}
			}
		}
		return;
	}

	private static long traceFileTime()
	{
		File tracesFile = new File(TRACES_PATH);
		return tracesFile.exists() ? tracesFile.lastModified() : 0L;
	}

	private AnrWatchThread setIgnoreDebugger(boolean ignore) {
		ignoreDebugger = ignore;
		return this;
	}

	private AnrWatchThread setIntervalMs(int interval) {
		intervalMs = interval;
		return this;
	}

	public static void setMonitorUiThread(boolean enable) {
		uiThreadMonitor = enable;
		String info = "setMonitorUIThread: " + uiThreadMonitor;
	}
}
