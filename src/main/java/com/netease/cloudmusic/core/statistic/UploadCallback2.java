/*
 * Callback with a boolean accept check per JSON log and a sequence-number result.
 */
package com.netease.cloudmusic.core.statistic;

import com.alibaba.fastjson.JSONObject;

public interface UploadCallback2 {
    boolean accept(JSONObject log);
    void onResult(int seqNo);
}
