/*
 * Calls the ANR reporter whenever a file whose name contains "trace", such as traces.txt, is
 * closed after writing in the /data/anr/ directory.
 */
package com.netease.mam.agent.anr.file;

import android.os.FileObserver;
import android.text.TextUtils;

import com.netease.mam.agent.anr.AnrReporter;

/**
 * 监听 /data/anr/ 目录下 trace 文件的写入来判断 ANR
 */
public class AnrFileObserver extends FileObserver {

    public static final String ANR_DIR = "/data/anr/";
    private static final String TRACE_NAME = "trace";

    public AnrFileObserver() {
        super(ANR_DIR, FileObserver.CLOSE_WRITE);
    }

    @Override
    public void onEvent(int event, String path) {
        if (TextUtils.isEmpty(path))
            return;
        // path is the name relative to the watched directory, and the prefix contains no "trace",
        // so the test is on the name alone.
        if ((ANR_DIR + path).contains(TRACE_NAME)) {
            AnrReporter.checkAndReport();
        }
    }
}
