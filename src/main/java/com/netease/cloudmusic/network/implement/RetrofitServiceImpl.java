package com.netease.cloudmusic.network.implement;

import com.netease.cloudmusic.network.IRetrofitService;

import j.u;

import java.util.HashMap;
import java.util.Map;

/**
 * Keyed registry of retrofit instances; the HashMap is unsynchronized and a missing key yields
 * null.
 */
public class RetrofitServiceImpl implements IRetrofitService {

    private final Map<String, u> map = new HashMap<>();

    @Override
    public u get(String key) {
        return map.get(key);
    }

    @Override
    public void put(String key, u retrofit) {
        map.put(key, retrofit);
    }
}
