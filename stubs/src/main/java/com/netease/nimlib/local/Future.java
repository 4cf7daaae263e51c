// Stand-in for the NetEase IM SDK (com.netease.nimlib), not served by any registry this build may use.
package com.netease.nimlib.local;

import android.os.Handler;
import android.os.Looper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * The result of a call: decided at once by the in-process IM, handed to the callback on the
 * looper of the thread that set it (the main looper when that thread has none).
 */
final class Future<T> implements AbortableFuture<T> {
    private final T result;
    private final int code;
    private boolean aborted;

    private Future(T result, int code) {
        this.result = result;
        this.code = code;
    }

    static <T> Future<T> success(T result) {
        return new Future<>(result, 200);
    }

    static <T> Future<T> failed(int code) {
        return new Future<>(null, code);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(() -> {
            if (aborted) {
                return;
            }
            if (code == 200) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
