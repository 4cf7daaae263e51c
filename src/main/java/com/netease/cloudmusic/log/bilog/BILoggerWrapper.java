package com.netease.cloudmusic.log.bilog;

/**
 * Declares the JNI entry points of the bilog library. The static methods work on directories and
 * paths; the instance methods take the handle returned by _allocate as their long parameter named
 * listener. Callback objects such as MigrateResponse, ScanResponse and LoggerListenerWrapper are
 * passed to the native side.
 */
class BILoggerWrapper {

    protected static native long _allocate();

    protected static native void _checkHeader(String path, BILogHeaderInfo bi);

    protected static native void _deallocate(long listener);

    protected static native String _getAvailableName(String outputDir, String name);

    protected static native void _migrateOldLogs(String baseDir, String cacheDir, String serverUrl, MigrateResponse callback);

    protected static native boolean _migrateSingleLog(String outputDir, String cacheDir, String name);

    protected static native void _scanLogsInCacheDir(String cacheDir, ScanResponse callback);

    protected static native void _scanLogsInOutputDir(String outputDir, ScanResponse callback);

    protected static native int flushCache(String outputDir, String cacheDir);

    private long listener;

    protected native void _close(long listener);

    protected native void _flush(long listener);

    /**
     * JNI binds each method by its name and exact parameter list, so changing these parameters
     * breaks the link to the native function.
     */
    protected native void _open(
        long listener,
        String outputDir,
        String cacheDir,
        String homeDir,
        String fileId,
        String appVer,
        String commitVer,
        int keepDays,
        int fileSize,
        int cacheMode,
        LoggerListenerWrapper loggerListenerWrapper,
        String serverUrl,
        String userInfo
    );

    protected native void _setFlushInterval(long listener, int mSec);

    protected native void _setSeq(long listener, int seq);

    protected native void _setUserInfo(long listener, String userInfo);

    protected native void _writeLog(long listener, String log);

}
