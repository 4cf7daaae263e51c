/*
 * Base for delegating request bodies. It keeps the wrapped body's bytes but makes contentLength
 * fail softly and relabels form bodies.
 */
package com.netease.cloudmusic.network.body;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.network.params.ParamsHolder;
import com.netease.cloudmusic.network.utils.CloudLogger;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class SafeRequestBody extends RequestBody {

    @NonNull
    protected RequestBody body;

    public SafeRequestBody(@NonNull RequestBody body) {
        this.body = body;
    }

    @Override
    public long contentLength() {
        try {
            // An IOException is logged and reported as -1, OkHttp's value for an unknown length,
            // so callers never see it thrown.
            return body.contentLength();
        } catch (IOException e) {
            CloudLogger.logException(e);
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        // A FormBody's own type is replaced by ParamsHolder.FORM, which carries a utf-8 charset.
        // Any other body keeps its own type.
        return body instanceof FormBody ? ParamsHolder.FORM : body.contentType();
    }

}
