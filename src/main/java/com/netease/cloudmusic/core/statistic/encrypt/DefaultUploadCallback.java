package com.netease.cloudmusic.core.statistic.encrypt;

import com.alibaba.fastjson.JSONObject;
import com.netease.cloudmusic.core.statistic.UploadCallback2;
import com.netease.cloudmusic.log.Logger2;

/**
 * Upload callback of the encrypted stubs: intercepts no log and records the upload request count.
 */
public class DefaultUploadCallback implements UploadCallback2 {
    @Override
    public boolean accept(JSONObject log) {
        return false;
    }

    @Override
    public void onResult(int seqNo) {
        Logger2.log("DefaultUploadCallback", "upload finished, requests=" + seqNo);
    }
}
