package com.netease.cloudmusic.log.bilog;

import java.util.ArrayList;

/**
 * Carries the result of a log migration: an error code and the names of logs that were migrated
 * and that failed. Both lists stay null until set.
 */
public class MigrateResponse {

    private int errorCode;
    private ArrayList<String> failedLogs;
    private ArrayList<String> successLogs;

    public int getErrorCode() {
        return errorCode;
    }

    public ArrayList<String> getFailedLogs() {
        return failedLogs;
    }

    public ArrayList<String> getSuccessLogs() {
        return successLogs;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFailedLogs(ArrayList<String> failedLogs) {
        this.failedLogs = failedLogs;
    }

    public void setSuccessLogs(ArrayList<String> successLogs) {
        this.successLogs = successLogs;
    }

}
