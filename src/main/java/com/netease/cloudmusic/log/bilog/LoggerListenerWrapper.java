package com.netease.cloudmusic.log.bilog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Adapts a LogListener to the form the native side calls it with: arrays in and output lists to
 * fill. A null listener turns every callback into a no-op.
 */
class LoggerListenerWrapper {
    private LogListener _listener;

    LoggerListenerWrapper(LogListener listener) {
        _listener = listener;
    }

    public void onError(int errCode, String errMsg) {
        if (_listener != null) {
            _listener.onError(errCode, errMsg);
        }
    }

    public void onLog(String mainMsg) {
        if (_listener != null) {
            _listener.onLog(mainMsg);
        }
    }

    public void onUpload(String serverUrl, String[] jsonFiles, ArrayList<String> successFiles, ArrayList<String> failureFiles) {
        if (_listener != null) {
            // Splits the result by its values: {a.json=true, b.json=false} adds a.json to
            // successFiles and b.json to failureFiles; a null map or a null value throws.
            HashMap<String, Boolean> result = _listener.onUpload(serverUrl, new ArrayList<>(Arrays.asList(jsonFiles)));
            for (String key: result.keySet()) {
                if (result.get(key)) {
                    successFiles.add(key);
                } else {
                    failureFiles.add(key);
                }
            }
        }
    }

}
