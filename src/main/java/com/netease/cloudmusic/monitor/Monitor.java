package com.netease.cloudmusic.monitor;

import java.util.Map;

/**
 * The monitor log service looked up through ServiceLocator2: logs a named entry with its params,
 * unsampled.
 */
public interface Monitor {
    void logNoSample(String name, Map params);
}
