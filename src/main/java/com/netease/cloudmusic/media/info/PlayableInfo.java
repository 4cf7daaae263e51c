package com.netease.cloudmusic.media.info;

/**
 * What the player needs to locate and cache one playable item.
 */
public interface PlayableInfo {

    /**
     * @return true 不需要代理
     */
    boolean isLocal();

    /**
     * 播放地址
     */
    String getUrl();

    /**
     * 目标大小
     */
    long getLength();

    /**
     * @return 缓存的key，用于区分缓存文件
     */
    String getCacheKey();

    /**
     * 码率
     */
    int getBitrate();

    /**
     * mime类型
     */
    String getMimeType();
}
