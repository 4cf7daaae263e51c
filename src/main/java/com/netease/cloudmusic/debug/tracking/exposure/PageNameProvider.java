/*
 * A page implements this to return the key that its statistics are recorded under.
 */
package com.netease.cloudmusic.debug.tracking.exposure;

/**
 * 页面实现此接口可以返回页面统计KEY
 *
 */
public interface PageNameProvider {
    String getKey();
}
