package com.netease.cloudmusic.core.webcache;

/**
 * Marker for web cache
 */
public interface CacheMarker {
    /** Whether web pages may be answered from the offline packages. */
    boolean intercept();
}
