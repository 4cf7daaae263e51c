/*
 * Holds one upload's target and payload and turns the payload into an OkHttp request body. The
 * payload can be a byte array, a stream or a file. toRequestBody checks them in that order and
 * uses the first one set, so an entity with both bytes and a file uploads only the bytes. The url,
 * name, formName and fileName fields are not read by toRequestBody; they are left for the code
 * that builds the surrounding request.
 */
package com.netease.cloudmusic.network.download;

import android.text.TextUtils;

import com.netease.cloudmusic.network.body.StreamRequestBody;
import java.io.File;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadEntity {
    public String url;
    public String name;
    public File file;
    public String formName;
    public String fileName;
    public byte[] bytes;
    public String mimeType;
    public InputStream stream;

    public RequestBody toRequestBody() {
        if (bytes != null) {
            // Every branch defaults to application/octet-stream when mimeType is empty.
            return RequestBody.create(MediaType.parse(TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType), bytes);
        } else if (stream != null) {
            return StreamRequestBody.create(MediaType.parse(TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType), stream);
        } else if (file != null) {
            return RequestBody.create(MediaType.parse(TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType), file);
        }
        // With no bytes, stream or file the result is null, so callers must handle a missing body.
        return null;
    }

    private UploadEntity(Builder builder) {
        url = builder.url;
        name = builder.name;
        file = builder.file;
        formName = builder.formName;
        fileName = builder.fileName;
        bytes = builder.bytes;
        mimeType = builder.mimeType;
        stream = builder.stream;
    }

    public static final class Builder {
        private String url;
        private String name;
        private File file;
        /**
         * formName and fileName default to file and newfile when their setters are not called.
         */
        private String formName = "file";
        private String fileName = "newfile";
        private byte[] bytes;
        private String mimeType;
        /**
         * No builder setter exists for stream, so a stream payload must be assigned on the built
         * entity's public field.
         */
        private InputStream stream;

        public Builder setUrl(String val) {
            url = val;
            return this;
        }

        public UploadEntity build() {
            return new UploadEntity(this);
        }


        public Builder setMimeType(String val) {
            mimeType = val;
            return this;
        }

        public Builder setBytes(byte[] val) {
            bytes = val;
            return this;
        }

        public Builder setFile(File val) {
            file = val;
            return this;
        }

        public Builder setFileName(String val) {
            fileName = val;
            return this;
        }

        public Builder setFormName(String val) {
            formName = val;
            return this;
        }

        public Builder setName(String val) {
            name = val;
            return this;
        }
    }
}
