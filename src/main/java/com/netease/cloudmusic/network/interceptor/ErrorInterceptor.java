package com.netease.cloudmusic.network.interceptor;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.network.exception.NetworkException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns an HTTP error status of an api call into a NetworkException (carried by an IOException,
 * which BaseRequest.execute3 unwraps).
 */
public class ErrorInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            int code = response.code();
            response.close();
            throw new IOException(new NetworkException("http code: " + code));
        }
        return response;
    }
}
