package com.netease.loginapi.image;

/**
 * 图片内存限制
 */
public class BitmapConstant {
    /** 单张图片的最大字节数 */
    public static final long MAX_BITMAP_SIZE = 4L * 1024 * 1024;
    /** 内存缓存的最大字节数: 可用内存的1/8 */
    public static final long MAX_CACHE_SIZE = Runtime.getRuntime().maxMemory() / 8;
}
