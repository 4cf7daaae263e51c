/*
 * Callbacks that report whether a web page's resources loaded or failed.
 */
package com.netease.cloudmusic.core.webcache;

public interface ResLoadListener {
    /**
     * 网页加载资源完毕的回调
     */
    void onSuccess();

    /**
     * 网页加载失败的回调
     */
    void onError(String zipName);
}
