/*
 * Callback with one no-argument method, usable as a lambda.
 */
package com.netease.cloudmusic.common.framework2.loading;

public interface OnRetryClickListener {
    void onClick();
}
