/*
 * Java front end for the native "bilog" library. The constructor allocates a native handle, and
 * each instance method forwards that handle to a BILoggerWrapper native method. close frees the
 * handle once and sets it to 0. The static helpers read headers, pick file names and migrate logs
 * without a handle. open wraps the caller's listener and keeps each wrapper in a list for as long
 * as the logger lives.
 */
package com.netease.cloudmusic.log.bilog;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

public class BILogger implements Closeable {

    public static int TYPE_SYNC = 0;
    public static int TYPE_ASYNC = 1;

    static {
        // Runs once when the class is initialized; if the library cannot be loaded, first use of
        // the class fails with an UnsatisfiedLinkError.
        System.loadLibrary("bilog");
    }

    private ArrayList<LoggerListenerWrapper> listeners;
    private long nativeHandle;
    private BILoggerWrapper wrapper;

    public BILogger() {
        wrapper = new BILoggerWrapper();
        nativeHandle = BILoggerWrapper._allocate();
        listeners = new ArrayList<>();
    }

    public static BILogHeaderInfo readHeader(String logPath) {
        BILogHeaderInfo headerInfo = new BILogHeaderInfo();
        BILoggerWrapper._checkHeader(logPath, headerInfo);
        return headerInfo;
    }

    public static String getAvailableName(String outputDir, String name) {
        return BILoggerWrapper._getAvailableName(outputDir, name);
    }

    public static boolean migrateLog(String outputDir, String cacheDir, String name) {
        return BILoggerWrapper._migrateSingleLog(outputDir, cacheDir, name);
    }

    @Override
    public void close() throws IOException {
        synchronized (this) {
            // The zero check makes close idempotent, so a second call does nothing.
            if (nativeHandle != 0) {
                BILoggerWrapper._deallocate(nativeHandle);
                nativeHandle = 0;
            }
        }
    }


    public void open(String outputDir, String cacheDir, String homeDir, String fileId, String appVer, String commitVer, int keepDays, int fileSize, int cacheMode, LogListener listener, String serverUrl, String userInfo) {
        LoggerListenerWrapper wrapper = new LoggerListenerWrapper(listener);
        // Every open call adds another wrapper, and the list never shrinks.
        listeners.add(wrapper);
        this.wrapper._open(nativeHandle, outputDir, cacheDir, homeDir, fileId, appVer, commitVer, keepDays, fileSize, cacheMode, wrapper, serverUrl, userInfo);
    }

    public void flush() {
        wrapper._flush(nativeHandle);
    }

    public void setFlushInterval(int mSec) {
        wrapper._setFlushInterval(nativeHandle, mSec);
    }

    public void setSeq(int seq) {
        wrapper._setSeq(nativeHandle, seq);
    }

    public void setUserInfo(String userInfo) {
        wrapper._setUserInfo(nativeHandle, userInfo);
    }

    public void writeLog(String log) {
        wrapper._writeLog(nativeHandle, log);
    }

}
