/*
 * Callback given an scode with its JSON response, plus a set of integer codes from
 * getIgnoredCodes.
 */
package com.netease.cloudmusic.network.listener;

import java.util.Set;

import org.json.JSONObject;

public interface ResultListener {

    /**
     * scode处理
     */
    void onResult(int scode, JSONObject response);

    Set<Integer> getIgnoredCodes();
}
