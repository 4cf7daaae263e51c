/*
 * The header name differs per process, built from class-load time.
 */
package com.netease.cloudmusic.network.download;

/**
 * 请求头名，值为 true 时不对响应做解密处理
 */
public class NativeHeaders {
    public static final String TAG = String.format("cm_no_encrypt_native_tag_%d", System.currentTimeMillis());
}
