/*
 * Concrete ResponseCallback whose two success hooks do nothing, so callers override only what they
 * need.
 */
package com.netease.cloudmusic.network.callback;

import okhttp3.Call;
import okhttp3.Response;

public class GenericCallback<T> extends ResponseCallback<T> {
    @Override
    public void onSuccess(T t, Call call, Response response) {

    }

    @Override
    public void onSuccessBackground(T t, Call call, Response response) {

    }
}
