/*
 * Carries everything about one image load: the input and its id, the bitmap, the source code,
 * local path, error, an extra callable result and the memory cache involved. Every field is public
 * and mutable.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;

import com.netease.loginapi.image.cache.memory.BitmapMemoryCache;

/**
 * 一次读取的结果: 图片, 来源(1 读取, 2 本地缓存, 3 内存缓存), 本地路径, 错误
 */
public class TaskResult {
    public TaskInput taskInput;
    public String imageId;
    public Bitmap bitmap;
    public int src;
    public String localPath;
    public ImageException e;
    public Object callableResult;
    public BitmapMemoryCache<String> bitmapMemCache;

    public TaskResult(TaskInput taskInput) {
        this.taskInput = taskInput;
        // The id is copied once, so later changes to the input do not update it. A null input
        // gives a null id.
        this.imageId = taskInput == null ? null : taskInput.getImageId();
    }

    public TaskResult(TaskInput taskInput, Bitmap bitmap) {
        this(taskInput);
        this.bitmap = bitmap;
    }
}
