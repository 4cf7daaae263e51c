/*
 * Request that adds flag bit 0x10 to the flags of EapiRequest and holds an insertion-ordered map
 * from string keys to ResultValue entries; the constructor passes a null URL.
 */
package com.netease.cloudmusic.network.request;

import com.netease.cloudmusic.network.download.ResultValue;
import java.util.LinkedHashMap;
import java.util.Map;

public class BatchEapiRequest extends EapiRequest {

    private Map<String, ResultValue> batchRequests = new LinkedHashMap<>();

    @Override
    protected int defaultServerFlags() {
        return super.defaultServerFlags() | 0x10;
    }

    public Map<String, ResultValue> getBatchRequests() {
        return batchRequests;
    }

    protected BatchEapiRequest() {
        super(null);
    }
}
