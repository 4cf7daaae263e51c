package com.netease.cloudmusic.network.interceptor;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.network.utils.CloudLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The interceptor every download carries: logs the url, the range asked for and the status.
 */
public class DefaultInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        CloudLogger.logDebugTagged("Download", request.url() + " range=" + request.header("Range") + " -> " + response.code());
        return response;
    }
}
