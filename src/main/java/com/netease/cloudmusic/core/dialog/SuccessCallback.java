/*
 * Single no-argument callback supplied by implementers; onSuccess passes no result data back.
 */
package com.netease.cloudmusic.core.dialog;

public interface SuccessCallback {
    /**
     * 需要实现的回调
     */
    void onSuccess();
}
