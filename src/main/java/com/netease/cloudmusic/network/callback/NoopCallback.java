/*
 * Raw-typed ResponseCallback whose success hooks and onProgress do nothing, so a request can run
 * without any result handling.
 */
package com.netease.cloudmusic.network.callback;

import okhttp3.Call;
import okhttp3.Response;

public class NoopCallback extends ResponseCallback {

    public NoopCallback() {
    }

    public void onProgress(long current, long total, float progress, long speed) {

    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {

    }

    @Override
    public void onSuccessBackground(Object o, Call call, Response response) {

    }
}
