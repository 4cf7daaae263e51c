// Stand-in for the AWS Android SDK (aws-android-sdk-s3): options of a stream upload.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class UploadOptions {
    final String bucket;
    final TransferListener listener;

    private UploadOptions(Builder builder) {
        bucket = builder.bucket;
        listener = builder.listener;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only bucket and listener here; the SDK's options also carry metadata and ACL.
     */
    public static class Builder {
        private String bucket;
        private TransferListener listener;

        public Builder bucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public Builder transferListener(TransferListener listener) {
            this.listener = listener;
            return this;
        }

        public UploadOptions build() {
            return new UploadOptions(this);
        }
    }
}
