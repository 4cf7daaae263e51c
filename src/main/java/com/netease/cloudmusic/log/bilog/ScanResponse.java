package com.netease.cloudmusic.log.bilog;

import java.util.ArrayList;
import java.util.Map;

/**
 * Read-only result of a log scan: an error code and lists of log names grouped by string key; it
 * has no setters.
 */
public class ScanResponse {

    private int errorCode;
    private Map<String, ArrayList<String>> logs;

    public int getErrorCode() {
        return errorCode;
    }

    public Map<String, ArrayList<String>> getLogs() {
        return logs;
    }

}
