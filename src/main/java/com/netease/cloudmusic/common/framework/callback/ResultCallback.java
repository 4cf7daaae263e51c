/*
 * Receives a task's start, error and success, each with its parameter, result and an optional
 * message; errors may also carry a throwable.
 */
package com.netease.cloudmusic.common.framework.callback;

import androidx.annotation.Nullable;

public interface ResultCallback<P, T, M> {
    boolean isActive();

    void onStart(P param, T result, @Nullable M message);

    void onError(P p, T result, @Nullable M message, @Nullable Throwable throwable);

    void onSuccess(P param, T result, @Nullable M message);
}
