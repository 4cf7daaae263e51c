/*
 * Builds a POST body from the first source that is set: an explicit RequestBody, raw content with
 * a media type, or the form params from getParams. When raw content is set and the params contain
 * file parts, the content and the form body are sent together as a multipart form. Subclasses
 * override getParams to transform the params before they are encoded.
 */
package com.netease.cloudmusic.network.request;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.network.params.ParamsHolder;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class PostRequest<R extends BaseRequest> extends BaseRequest<R> {

    protected MediaType mediaType;
    protected String content;
    protected RequestBody requestBody;

    public PostRequest(String url, Map<String, ?> params) {
        super(url, params);
    }

    @NonNull
    private FormBody buildFormBody() {
        return getParams().toFormBody();
    }

    /**
     * Both content and media type must be set; setJsonContent sets both.
     */
    protected boolean hasContent() {
        return content != null && mediaType != null;
    }

    protected boolean isMultipart() {
        return getParams().hasFileParts();
    }

    protected ParamsHolder getParams() {
        return queryParams;
    }

    public R setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    public R setJsonContent(String content) {
        this.content = content;
        this.mediaType = ParamsHolder.JSON;
        return (R) this;
    }

    @Override
    public RequestBody buildBody() {
        if (requestBody != null) {
            return requestBody;
        }

        RequestBody firstPart = null;
        if (hasContent()) {
            firstPart = RequestBody.create(mediaType, content);
        }

        if (firstPart != null) {
            RequestBody b = firstPart;

            // Without file parts only the content is sent, so any form params are left out of the
            // body in that case.
            if (isMultipart()) {
                FormBody params = buildFormBody();
                b = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addPart(firstPart)
                        .addPart(params)
                        .build();
            }

            return b;
        } else {
            return buildFormBody();
        }
    }
}
