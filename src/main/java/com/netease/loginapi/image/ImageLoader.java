/*
 * fetch turns a TaskInput into an ImageResult or throws ImageException; stop halts loading.
 */
package com.netease.loginapi.image;

/**
 * 图片读取器
 */
public interface ImageLoader {
    /** 放入内存的最大图片字节数, 更大的先写入文件 */
    int MAX_IN_MEM_SIZE = 3 * 1024 * 1024;

    ImageResult fetch(TaskInput arg) throws ImageException;

    void stop();
}
