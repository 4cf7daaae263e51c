/*
 * Holds Retrofit instances by string key in a plain HashMap. get returns null for an unknown key,
 * and put replaces any existing entry.
 */
package com.netease.cloudmusic.network.implement;

import com.netease.cloudmusic.network.IRetrofitService;

import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.Map;

public class RetrofitServiceImpl implements IRetrofitService {

    private final Map<String, Retrofit> map = new HashMap<>();

    @Override
    public Retrofit get(String key) {
        return map.get(key);
    }

    @Override
    public void put(String key, Retrofit retrofit) {
        map.put(key, retrofit);
    }
}
