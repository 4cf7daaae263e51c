package com.netease.cloudmusic.log.bilog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The native logger's callbacks as the logger engines name them: errors, suspicious points and
 * uploads of the listed files.
 */
public interface BILogCallback extends LogListener {
    void reportError(int errorCode, String errorMsg);

    void reportSuspicious(String log);

    HashMap<String, Boolean> upload(String source, ArrayList<String> files);

    @Override
    default void onError(int errCode, String errMsg) {
        reportError(errCode, errMsg);
    }

    @Override
    default void onLog(String mainMsg) {
        reportSuspicious(mainMsg);
    }

    @Override
    default HashMap<String, Boolean> onUpload(String serverUrl, ArrayList<String> jsonFiles) {
        return upload(serverUrl, jsonFiles);
    }
}
