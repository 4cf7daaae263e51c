/*
 * A process-wide singleton, created lazily through the holder class, that starts and stops both
 * ANR detectors together: the trace-file observer and the main-thread watchdog. Each method
 * returns false if any call throws, and the exception is dropped.
 */
package com.netease.mam.agent.anr;

import com.netease.mam.agent.anr.file.AnrFileObserver;
import com.netease.mam.agent.anr.watchdog.AnrWatchdog;

/**
 * 性能分析器
 * 
 */
public class PerformanceAnalyzer {

    private AnrWatchdog threadWatcher = new AnrWatchdog();
    private AnrFileObserver fileWatcher = new AnrFileObserver();

    public static PerformanceAnalyzer getInstance() {
        return Holder.INSTANCE;
    }

    private PerformanceAnalyzer() {
    }

    public boolean stop() {
        boolean result = false;
        try {
            fileWatcher.stopWatching();
            threadWatcher.interrupt();
            result = true;
        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * The watchdog is a single Thread object, so only the first start can succeed. A later call
     * throws IllegalThreadStateException after the file observer has already restarted, and
     * returns false.
     */
    public boolean start() {
        boolean result = false;
        try {
            fileWatcher.startWatching();
            threadWatcher.start();
            result = true;
        } catch (Throwable e) {
        }
        return result;
    }

    private static class Holder {
        private static final PerformanceAnalyzer INSTANCE = new PerformanceAnalyzer();
    }
}
