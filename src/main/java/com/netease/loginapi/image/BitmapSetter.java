/*
 * Takes the whole TaskResult, so a target also sees the source, path and error.
 */
package com.netease.loginapi.image;

/**
 * 接收读取结果的非View目标
 */
public interface BitmapSetter {
    void setBitmap(TaskResult result);
}
