/*
 * Serializable header map that keeps insertion order. Keys are case-sensitive, and null keys or
 * values are dropped when added.
 */
package com.netease.cloudmusic.network.headers;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public class HttpHeaders implements Serializable {
    private static final long serialVersionUID = 8458647755751403873L;

    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    public LinkedHashMap<String, String> headersMap;

    public HttpHeaders() {
        initHeadersMap();
    }

    /**
     * Copies the given map, so later changes to it do not reach this object. Null gives an empty
     * map.
     */
    public HttpHeaders(Map<String, String> headers) {
        if (headers != null) {
            headersMap = new LinkedHashMap<>(headers);
        } else {
            initHeadersMap();
        }
    }

    public static String escapeControlChars(String string) {
        StringBuffer escaped = new StringBuffer();
        int length = string.length();
        for (int i = 0; i < length; i++) {
            char current = string.charAt(i);
            if (((current <= '\u001f') && (current != '\t')) || (current >= '\u007f')) {
                escaped.append("\\u" + Integer.toHexString(current));
            } else {
                escaped.append(current);
            }
        }
        return escaped.toString();
    }

    private void initHeadersMap() {
        headersMap = new LinkedHashMap<>();
    }

    public String getHeader(String key) {
        return headersMap.get(key);
    }

    /**
     * Entries from the other headers overwrite equal keys here. A key already present keeps its
     * original position in the order.
     */
    public void addAll(HttpHeaders headers) {
        if (headers != null) {
            if (headers.headersMap != null && !headers.headersMap.isEmpty()) {
                headersMap.putAll(headers.headersMap);
            }
        }
    }

    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    @Override
    public String toString() {
        return "HttpHeaders{" +
                "headersMap=" + headersMap +
                '}';
    }
}
