/*
 * Callback contract reporting whether an operation succeeded, with an int code.
 */
package com.netease.cloudmusic.utils.clipboard;

public interface ResultCallback {
    void onResult(boolean success,int code);
}
