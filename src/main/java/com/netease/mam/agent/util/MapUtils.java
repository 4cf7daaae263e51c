/*
 * Estimates a string map's size as key length plus value length plus 4 for each entry; for {"ab":
 * "cde"} that is 2 + 3 + 4 = 9. A null or empty map gives 0, and every key and value must be
 * non-null.
 */
package com.netease.mam.agent.util;

import java.util.Map;

public class MapUtils {
    public static long estimateMapSize(Map<String, String> map) {
        long result = 0;
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                result += (entry.getKey().length() + entry.getValue().length() + 2 + 2);
            }
        }
        return result;
    }

}
