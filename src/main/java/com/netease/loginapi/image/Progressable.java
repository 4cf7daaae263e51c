/*
 * Four callbacks covering the start, progress, success and failure of an image load.
 */
package com.netease.loginapi.image;

/**
 * 图片读取进度(主线程)
 */
public interface Progressable {
    void onPreLoad();

    /** 0..1; -1 表示长度未知 */
    void onProgress(float percent);

    void onSuccess();

    void onFail(String message);
}
