/*
 * A background thread that detects a stalled main thread. Every 5 s it posts a counter increment
 * to the main looper, sleeps, and calls the ANR reporter if the counter has not moved. It runs
 * until interrupted, and ends for good if a stall is seen while a debugger is attached.
 */
package com.netease.mam.agent.anr.watchdog;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.netease.mam.agent.anr.AnrReporter;
import com.netease.mam.agent.util.LogUtil;

/**
 * 线程监听器 <br>
 */
public class AnrWatchdog extends Thread {
    private static final String THREAD_NAME = "NAPM_WATCH";
    private static final int DEFAULT_TIMEOUT_MS = 5000;
    /**
     * Written only on the main thread by tickRunnable and read on the watchdog thread, hence
     * volatile.
     */
    private static volatile int tickCount = 0;

    private Handler handler = new Handler(Looper.getMainLooper());
    private int timeoutMs = DEFAULT_TIMEOUT_MS;

    @Override
    public void run() {
        setName(THREAD_NAME);

        while (!isInterrupted()) {
            final int lastTickCount = tickCount;
            handler.post(tickRunnable);

            try {
                Thread.sleep(timeoutMs);
            } catch (InterruptedException e) {
                return;
            }

            // 主线程在超时时间内未执行 tick，视为 ANR
            if (lastTickCount == tickCount) {
                if (Debug.isDebuggerConnected()) {
                    return;
                }

                LogUtil.logInfo("find anr info!");
                // The reporter may block this thread while it polls. Afterwards the loop posts
                // another tick, so a hang that lasts is flagged again.
                AnrReporter.checkAndReport();
            }
        }
    }

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the counter non-negative: after Integer.MAX_VALUE - 1 it wraps to 0
            // instead of overflowing.
            tickCount = (tickCount + 1) % Integer.MAX_VALUE;
        }
    };
}
