/*
 * Listener that receives a URL and a raw Map on success or on failure.
 */
package com.netease.cloudmusic.service.callback;

import java.util.Map;

public interface EventListener2 {
    void onSuccess(String url, Map map);
    void onFailure(String url, Map map);
}
