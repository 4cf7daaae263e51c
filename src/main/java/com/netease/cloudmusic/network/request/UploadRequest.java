/*
 * Multipart upload described by an UploadInfo. Its params are merged into the query parameters
 * before the inherited body is built, and that body is converted to form-data parts. Each file
 * part in UploadInfo.parts is then appended after them.
 */
package com.netease.cloudmusic.network.request;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.netease.cloudmusic.network.download.UploadInfo;

public class UploadRequest extends PostRequest2<UploadRequest> {

    private UploadInfo uploadInfo;

    public UploadRequest(UploadInfo uploadInfo) {
        super(uploadInfo.url);
        this.uploadInfo = uploadInfo;
    }

    @Override
    public RequestBody buildBody() {
        // A body already set on the request is returned unchanged, and nothing from uploadInfo is
        // added.
        if (requestBody != null) {
            return requestBody;
        }
        // Merged before super.buildBody runs, so the inherited body is built with these params
        // present.
        queryParams.putAll(uploadInfo.params);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody rawBody = super.buildBody();
        if (rawBody instanceof FormBody) {
            FormBody formBody = (FormBody) rawBody;
            for (int i = 0, size = formBody.size(); i < size; i++) {
                multipartBuilder.addPart(MultipartBody.Part.createFormData(formBody.name(i), formBody.value(i)));
            }
        } else if (rawBody instanceof MultipartBody) {
            MultipartBody body = (MultipartBody) rawBody;
            List<MultipartBody.Part> parts = body.parts();
            if (!parts.isEmpty()) {
                for (MultipartBody.Part part : parts) {
                    if (part != null) {
                        multipartBuilder.addPart(part);
                    }
                }
            }
        } else {
            multipartBuilder.addPart(rawBody);
        }
        // Each file part gets a media type parsed from its mediaType string; a null or empty list
        // adds no file parts.
        List<UploadInfo.FilePart> parts = uploadInfo.parts;
        if (parts != null && !parts.isEmpty()) {
            for (UploadInfo.FilePart part : parts) {
                multipartBuilder.addFormDataPart(part.name, part.fileName,
                        RequestBody.create(MediaType.parse(part.mediaType), part.content));
            }
        }

        return multipartBuilder.build();
    }
}
