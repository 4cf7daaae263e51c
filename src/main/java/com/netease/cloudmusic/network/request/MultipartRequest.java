/*
 * Multipart form upload of one UploadEntity. buildBody takes the body the POST base builds, turns
 * it into form-data parts and appends the file part. wrapBody wraps the result in a
 * ProgressRequestBody that reports upload progress when the listener is a NoopCallback.
 */
package com.netease.cloudmusic.network.request;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.netease.cloudmusic.network.NetworkRequests;
import com.netease.cloudmusic.network.callback.NoopCallback;
import com.netease.cloudmusic.network.body.ProgressRequestBody;
import com.netease.cloudmusic.network.download.UploadEntity;
public class MultipartRequest extends PostRequest2<MultipartRequest> {

    protected UploadEntity uploadParams;

    public MultipartRequest(UploadEntity uploadParams) {
        super(uploadParams.url);
        this.uploadParams = uploadParams;
    }

    @Override
    public RequestBody wrapBody(RequestBody requestBody) {
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody);
        // Progress goes only to a NoopCallback listener, through the network facade's post. The
        // fraction is current/total as a float, e.g. 512 of 2048 gives 0.25, and a total of 0
        // gives Infinity or NaN.
        if (this.listener != null && this.listener instanceof NoopCallback) {

            progressRequestBody.setListener(new ProgressRequestBody.ProgressListener() {
                @Override
                public void onProgress(final long current, final long total, final long speed) {

                    NetworkRequests.getNetworkFacade().post(new Runnable() {
                        @Override
                        public void run() {
                            ((NoopCallback) MultipartRequest.this.listener).onProgress(current, total, current * 1.f / total,
                                    speed);
                        }
                    });
                }
            });
        }
        return progressRequestBody;
    }

    @Override
    public RequestBody buildBody() {
        // A body already set on the request is used as it is, without the file part.
        if (requestBody != null) {
            return requestBody;
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody rawBody = super.buildBody();
        // Form fields become form-data parts, parts of a multipart body are copied with nulls
        // skipped, and any other body is added as a single part.
        if (rawBody instanceof FormBody) {
            FormBody formBody = (FormBody) rawBody;
            for (int i = 0, size = formBody.size(); i < size; i++) {
                multipartBuilder.addPart(MultipartBody.Part.createFormData(formBody.name(i), formBody.value(i)));
            }
        } else if (rawBody instanceof MultipartBody) {
            MultipartBody body = (MultipartBody) rawBody;
            List<MultipartBody.Part> parts = body.parts();
            if (parts != null && !parts.isEmpty()) {
                for (MultipartBody.Part part : parts) {
                    if (part != null) {
                        multipartBuilder.addPart(part);
                    }
                }
            }
        } else {
            multipartBuilder.addPart(rawBody);
        }

        // The file part always comes last, under uploadParams.name and uploadParams.fileName.
        multipartBuilder.addFormDataPart(uploadParams.name, uploadParams.fileName, uploadParams.toRequestBody());
        return multipartBuilder.build();
    }
}
