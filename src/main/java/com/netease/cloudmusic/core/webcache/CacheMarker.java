package com.netease.cloudmusic.core.webcache;

/**
 * Marker for web cache
 */
public interface CacheMarker {
}
