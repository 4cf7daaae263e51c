package com.netease.cloudmusic.log.bilog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callbacks from the native logger, routed through LoggerListenerWrapper. For onUpload, each map
 * entry decides success or failure; files left out of the map count as neither.
 */
public interface LogListener {
    /**
     * Callback when an error occurred.
     *
     * @param errCode the error code.
     * @param errMsg  the error message.
     */
    void onError(int errCode, String errMsg);

    /**
     * Callback when a log is logging.
     *
     * @param mainMsg the main information of the log.
     */
    void onLog(String mainMsg);


    /**
     * Callback for uploading logs.
     *
     * @param serverUrl the server URL to which the logs are to be uploaded.
     * @param jsonFiles the names of the log files.
     * @return a map of <log file name, the result of uploading(true for success, false for failure)>.
     */
    HashMap<String, Boolean> onUpload(String serverUrl, ArrayList<String> jsonFiles);
}
